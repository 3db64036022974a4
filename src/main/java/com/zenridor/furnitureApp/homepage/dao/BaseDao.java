package com.zenridor.furnitureApp.homepage.dao;

/**
 * 基础DAO类
 */
public class BaseDao {
	/**
	 * 启用的状态
	 */
	protected static final String StatusEnable = " status=1 ";
}
