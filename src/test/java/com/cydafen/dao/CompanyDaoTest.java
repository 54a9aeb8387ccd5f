package com.cydafen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.ExpressCompany;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 快递公司表与常用公司表：各自保存、读取和清空
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDaoTest {

	@Before
	public void setUp() {
		// 单例建在上一个测试的 Context 上，每个测试重新建
		CompanyDao.instance = null;
		CommonCompanyDao.instance = null;
	}

	private static ExpressCompany company(String id, String name, int isCommon) {
		ExpressCompany c = new ExpressCompany();
		c.setECID(id);
		c.setECName(name);
		c.setLogoUrl("http://127.0.0.1/static/logo/" + id + ".png");
		c.setCSTelNo("95338");
		c.setIsCommon(isCommon);
		return c;
	}

	@Test
	public void companyListsAreKeptApartAndCleared() {
		CompanyDao all = CompanyDao.getInstance();
		CommonCompanyDao common = CommonCompanyDao.getInstance();
		all.insertCheckInfo(Arrays.asList(company("1", "顺丰", -1), company("2", "圆通", 1)));
		common.insert(Arrays.asList(company("2", "圆通", 1)));

		List<ExpressCompany> list = all.getData();
		assertEquals(2, list.size());
		assertEquals("2", list.get(0).getECID());
		assertEquals("圆通", list.get(0).getECName());
		assertEquals(1, list.get(0).getIsCommon());
		assertEquals("1", list.get(1).getECID());
		assertEquals(0, list.get(1).getIsCommon());
		assertEquals("95338", list.get(1).getCSTelNo());
		assertNull(list.get(1).getOWUrl());
		assertEquals(1, common.getData().size());

		common.delete(AntApplication.mContext);
		assertTrue(common.getData().isEmpty());
		assertEquals(2, all.getData().size());
		all.delete(AntApplication.mContext);
		assertTrue(all.getData().isEmpty());
	}
}
