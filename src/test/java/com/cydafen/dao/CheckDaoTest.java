/*
 * Checks the local DAOs under Robolectric. Lookup records keyed by order number collapse to one
 * row that keeps the newest note. Send records keep the trace status and step backwards and
 * forwards by their stored time strings. A common city is stored once, and stepping between lookup
 * records closes every cursor it opens. Each test builds its DAO with new, writes with insertData
 * and reads back through the same DAO.
 */
package com.cydafen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cydafen.database.DataBaseDDL;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.City;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地查询记录：同一单号再查一次只留一条（查件的界面测试不会重复查同一单号）
 */
@RunWith(RobolectricTestRunner.class)
public class CheckDaoTest {

	@Test
	public void aRepeatedLookupKeepsOneRowWithTheLatestNote() {
		CheckDao dao = new CheckDao();
		Express e = new Express();
		e.companyId = "1";
		// Both inserts use order number SF100 with different time strings and notes. After them
		// getAll must hold one row, and that row carries the second note.
		dao.insertData(e, "SF100", "1700000000001", "给妈妈");
		dao.insertData(e, "SF100", "1700000000002", "给爸爸");

		List<FocusOnExpressOrder> all = dao.getAll();
		assertEquals(1, all.size());
		assertEquals("给爸爸", all.get(0).getNote());
	}

	/** 寄件记录：存下的单号带着快递的状态，按时间前后都翻得到 */
	@Test
	public void sendRecordsKeepTheirStatusAndPageByTime() {
		SendDao dao = new SendDao();
		Express e = new Express();
		e.companyId = "3";
		e.setTraceInfo(new Express.TraceInfo());
		// The exStatus of 2 set on the trace info is what getAll later reports as the string "2".
		e.getTraceInfo().setExStatus(2);
		e.setECTelNo("95311");
		dao.insertData(e, "ZT100", "1700000000001");
		dao.insertData(e, "ZT200", "1700000000002");
		// A lookup record written through CheckDao at the newest time. next from ZT200 must still
		// return null, so SendDao's stepping does not reach it.
		new CheckDao().insertData(e, "SF300", "1700000000003", null);

		assertEquals("1700000000002", dao.getTime("ZT200"));
		assertEquals("2", dao.getAll().get(0).getStatus());
		// last takes a time string and returns the record just before it, and next returns the one
		// just after. ZT200 at ...002 is the newest send record, so next from it yields null.
		assertEquals("ZT100", dao.last("1700000000002").getExpressOrderNo());
		assertEquals("ZT200", dao.next("1700000000001").getExpressOrderNo());
		assertNull(dao.next("1700000000002"));
	}

	/** 常用城市：同一城市再存一次只留一条（没有界面存常用城市） */
	@Test
	public void aCommonCityStoredAgainKeepsOneRow() {
		CommonCityDao dao = new CommonCityDao();
		City c = new City();
		c.id = 2;
		c.name = "上海市";
		// The same City with id 2 is inserted twice, and getData must report a single row.
		dao.insertCheckInfo(c);
		dao.insertCheckInfo(c);
		assertEquals(1, dao.getData().size());
	}

	@Test
	public void steppingBetweenRecordsClosesItsCursors() {
		CheckDao dao = new CheckDao();
		Express e = new Express();
		dao.insertData(e, "SF100", "1700000000001", null);
		dao.insertData(e, "YT200", "1700000000002", null);
		final List<Cursor> opened = new ArrayList<Cursor>();
		// Replaces the DAO's db_help field with a DataBaseDDL subclass that records every cursor
		// queryBySQL returns. Only the calls made after this swap, getTime, last and next, are
		// recorded for the close check below.
		ReflectionHelpers.setField(dao, "db_help", new DataBaseDDL(AntApplication.mContext) {
			public Cursor queryBySQL(String sql, String[] args) {
				opened.add(super.queryBySQL(sql, args));
				return opened.get(opened.size() - 1);
			}
		});
		// SF100 is one step older than YT200 by stored time, so last from YT200's time gives
		// SF100, and next from SF100's time gives YT200.
		assertEquals("SF100", dao.last(dao.getTime("YT200")).getExpressOrderNo());
		assertEquals("YT200", dao.next(dao.getTime("SF100")).getExpressOrderNo());
		for (Cursor c : opened) {
			assertTrue(c.isClosed());
		}
	}
}
