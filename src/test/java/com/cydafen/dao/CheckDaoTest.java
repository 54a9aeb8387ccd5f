package com.cydafen.dao;

import static org.junit.Assert.assertEquals;

import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.FocusOnExpressOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		dao.insertData(e, "SF100", "1700000000001", "给妈妈");
		dao.insertData(e, "SF100", "1700000000002", "给爸爸");

		List<FocusOnExpressOrder> all = dao.getAll();
		assertEquals(1, all.size());
		assertEquals("给爸爸", all.get(0).getNote());
	}
}
