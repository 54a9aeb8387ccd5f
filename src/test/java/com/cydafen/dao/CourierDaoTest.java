package com.cydafen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydafen.greenant.entity.Courier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 我的快递员：按公司保存、列出、删除
 */
@RunWith(RobolectricTestRunner.class)
public class CourierDaoTest {

	private static Courier courier(String name, String phone) {
		Courier c = new Courier();
		c.setCourierName(name);
		c.setCourierMPNo(phone);
		return c;
	}

	@Test
	public void couriersAreListedPerCompanyAndDeletedById() throws Exception {
		CourierDao.instance = null;
		CourierDao dao = CourierDao.getInstance();
		dao.insertData(courier("张三", "13800000001"), "1");
		Thread.sleep(2);
		dao.insertData(courier("李四", "13800000002"), "1");
		dao.insertData(courier("王五", "13800000003"), "2");

		List<Courier> list = dao.getData("1");
		assertEquals(2, list.size());
		assertEquals("李四", list.get(0).getCourierName());
		assertEquals("13800000002", list.get(0).getCourierMPNo());
		assertEquals("张三", list.get(1).getCourierName());

		dao.deleteData(list.get(0).id);
		list = dao.getData("1");
		assertEquals(1, list.size());
		assertEquals("张三", list.get(0).getCourierName());
		assertEquals(1, dao.getData("2").size());
		dao.deleteData(list.get(0).id);
		assertTrue(dao.getData("1").isEmpty());
	}
}
