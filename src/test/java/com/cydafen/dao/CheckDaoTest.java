package com.cydafen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 本地查询记录：保存、备注、上一条/下一条、删除
 */
@RunWith(RobolectricTestRunner.class)
public class CheckDaoTest {

	private CheckDao dao;

	@Before
	public void setUp() {
		dao = new CheckDao();
	}

	private static Express express(String companyId) {
		Express e = new Express();
		e.companyId = companyId;
		e.companyName = "顺丰";
		e.setECLogoUrl("http://127.0.0.1/static/logo/" + companyId + ".png");
		e.setTraceInfo(new Express.TraceInfo());
		e.getTraceInfo().setExStatus(3);
		return e;
	}

	@Test
	public void insertKeepsOneRowPerOrderAndNoteUpdates() {
		dao.insertData(express("1"), "SF100", "1700000000001", "给妈妈");
		dao.insertData(express("1"), "SF100", "1700000000002", "给爸爸");

		List<FocusOnExpressOrder> all = dao.getAll();
		assertEquals(1, all.size());
		FocusOnExpressOrder row = all.get(0);
		assertEquals("SF100", row.getExpressOrderNo());
		assertEquals(1, row.getECID());
		assertEquals("顺丰", row.getECName());
		assertEquals("3", row.getStatus());
		assertEquals("1700000000002", row.getTime());
		assertEquals("给爸爸", row.getNote());

		dao.updateNote("SF100", "放门卫");
		assertEquals("放门卫", dao.getAll().get(0).getNote());
	}

	@Test
	public void unknownStatusAndMissingTraceAreStoredAsNull() {
		Express e = express("2");
		e.setTraceInfo(null);
		dao.insertData(e, "YT1", "1700000000001", null);
		FocusOnExpressOrder row = dao.getAll().get(0);
		assertNull(row.getStatus());
		assertNull(row.getNote());
	}

	@Test
	public void previousAndNextFollowTheSaveTime() {
		dao.insertData(express("1"), "A", "1700000000001", "a");
		dao.insertData(express("2"), "B", "1700000000002", "b");
		dao.insertData(express("3"), "C", "1700000000003", "c");

		String time = dao.getTime("B");
		assertEquals("1700000000002", time);
		FocusOnExpressOrder last = dao.last(time);
		assertEquals("A", last.getExpressOrderNo());
		assertEquals(1, last.getECID());
		assertEquals("a", last.getNote());
		FocusOnExpressOrder next = dao.next(time);
		assertEquals("C", next.getExpressOrderNo());
		assertEquals(3, next.getECID());

		assertNull(dao.last(dao.getTime("A")));
		assertNull(dao.next(dao.getTime("C")));
		assertNull(dao.getTime("Z"));
	}

	@Test
	public void deleteRemovesOnlyThatOrder() {
		dao.insertData(express("1"), "A", "1700000000001", "");
		dao.insertData(express("1"), "B'1", "1700000000002", "");

		dao.deleteCheckTable("B'1");
		List<FocusOnExpressOrder> all = dao.getAll();
		assertEquals(1, all.size());
		assertEquals("A", all.get(0).getExpressOrderNo());
		dao.deleteCheckTable("A");
		assertTrue(dao.getAll().isEmpty());
	}
}
