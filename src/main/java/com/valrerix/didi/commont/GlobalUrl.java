/*
 * Holds the server endpoint addresses as string constants, each built by appending a fixed path to
 * serviceHost. As interface fields they are implicitly public, static and final, so code reads
 * them as GlobalUrl.userGetInfo with no instance. Every value is a compile-time constant string,
 * so the compiler copies it into each class that reads it, and a change to serviceHost or a path
 * takes effect only after those classes are recompiled too. Most path segments repeat the
 * constant's name exactly, but the wuLiu and wuliu constants drop that prefix, for example
 * wuLiuSaveLogistics maps to the path /saveLogistics.
 */
package com.valrerix.didi.commont;

/**
 * 接口管理类
 */

public interface GlobalUrl {

	/**
	 * packName is the only constant not derived from serviceHost, so it stays the same when the
	 * host changes. Being implicitly public static final, neither it nor serviceHost can be
	 * reassigned at runtime, so any host or package change has to be made here in source.
	 */
	String packName = "com.valrerix.didi";

	//服务器地址
	public static final String serviceHost = "http://203.0.113.10:8089";
	/**************************************************/

	//上传图片地址
	public static final String uploadImage =  serviceHost+"/uploadImage";

	/**
	 * 登录注册发送验证码
	 */
	public static final String UserGetRegisterOrLoginCode =  serviceHost+"/UserGetRegisterOrLoginCode";

	/**
	 * 登录注册
	 */
	public static final String userRegisterOrLogin =  serviceHost+"/userRegisterOrLogin";


	/**
	 * 用户修改信息
	 */
	public static final String userUpdate =  serviceHost+"/userUpdate";

	/**
	 * 用户得到信息
	 */
	public static final String userGetInfo =  serviceHost+"/userGetInfo";

	/**
	 * 用户上传充值(转账)信息
	 */
	public static final String userUpMoney =  serviceHost+"/userUpMoney";

	/**
	 * 用户选择购买地址
	 */
	public static final String userChooseAddress =  serviceHost+"/userChooseAddress";

	/**
	 * 更新购买地址
	 */
	public static final String userSaveAndUpdateAddress =  serviceHost+"/userSaveAndUpdateAddress";

	/**
	 * 查询用户所有地址
	 */
	public static final String userSelectAllAddress =  serviceHost+"/userSelectAllAddress";

	/**
	 * 删除地址
	 */
	public static final String userDeleteAddress =  serviceHost+"/userDeleteAddress";

	/**
	 * 获取订单状态表
	 */
	public static final String userFindSchedulesByStatus =  serviceHost+"/userFindSchedulesByStatus";

	/**
	 * 指定司机下单
	 */
	public static final String userFindDesignatedDrivers =  serviceHost+"/userFindDesignatedDrivers";
	/**获取发车地址*/

	public static final String userGetStartCity =  serviceHost+"/userGetStartCity";

	/** 刷新定位显示附近的司机*/
	public static final String userFindCountryDriver =  serviceHost+"/userFindCountryDriver";

	/**
	 * Like every endpoint here, the value is serviceHost followed by a slash and the path. The
	 * paths are case-sensitive strings, so near-identical names such as userGetbuyTicketInfo and
	 * userGetTicketInfo below point at two distinct addresses. A new endpoint is added as one more
	 * constant in this same form.
	 */
	public static final String findOutCityAddressList =  serviceHost+"/findOutCityAddressList";

	/**
	 * 获取订单状态表
	 */
	public static final String findCurrentUserReturnInfos =  serviceHost+"/findCurrentUserReturnInfos";




	/**
	 * 用户得到购票信息
	 */
	public static final String userGetbuyTicketInfo =  serviceHost+"/userGetbuyTicketInfo";
	/**
	 * 用户实时位置
	 */
	public static final String saveUserNowCoord =  serviceHost+"/saveUserNowCoord";
	/**
	 * 城际选司机
	 */
	public static final String findDriverInfo =  serviceHost+"/findDriverInfo";



	/****************************************订单页面***********************************/

	public static final String findScheduleReturnInfo =  serviceHost+"/findScheduleReturnInfo";


	/**
	 * 用户订单点到
	 */
	public static final String changeScheduleStatus =  serviceHost+"/changeScheduleStatus";


	/*****************************************购票页面**********************************/
	/**
	 * 用户得到购票信息
	 */
	public static final String userGetTicketInfo =  serviceHost+"/userGetTicketInfo";





	/*******************************************司机登陆并抢单*****************************/

	//司机登录
	public static final String userGetUserInfo =  serviceHost+"/userGetUserInfo";

	//获取司机状态
	public static final String findDriverReturnInfo =  serviceHost+"/findDriverReturnInfo";


	/* 乘客选择需要购票类型*/

	public static final String userSelectTicket =  serviceHost+"/userSelectTicket";

	/*费用计算 乘客选择需要购票类型*/

	public static final String userOrderDistance =  serviceHost+"/userOrderDistance";

	/*更新乘客选择订单的费用信息*/

	public static final String userUpdatePayInfo =  serviceHost+"/userUpdatePayInfo";

	/**
	 * 乘客关闭购买类型询问支付方式
	 */
	public static final String userCheckTicketPayInfo =  serviceHost+"/userCheckTicketPayInfo";
	/**
	 * 乘客选择购票类型
	 */
	public static final String userChooseTicket =  serviceHost+"/userChooseTicket";
	/**
	 * 乘客购票支付
	 */
	public static final String userPayTicket =  serviceHost+"/userPayTicket";


	/**
	 * 乘客选择付款方式
	 */
	public static final String userPayMoney =  serviceHost+"/userPayMoney";
	/**
	 * 乘客钱包支付
	 */
	public static final String walletPay =  serviceHost+"/walletPay";


    /****************************************乘客订单界面********************************************************/
    /*司机选择乘客*/
	public static final String userChooseDriver =  serviceHost+"/userChooseDriver";

    /********************************************物流**********************************/

    /**上报物流*/
    public static final String wuLiuSaveLogistics =   serviceHost+"/saveLogistics";
    /**乘客通过id获取物流信息*/
    public static final String wuLiuGetLogistics =   serviceHost+"/getLogistics";

    /**物流坐标*/
    public static final String wuLiuFindLogisticsCoord =   serviceHost+"/findLogisticsCoord";
    /**乘客通过id获取物流信息Html*/
    public static final String wuliuLogisticsHtml =   serviceHost+"/logisticsHtml";

    /**************************************************************************成都用车*******************************/
    /*常用下单地址*/
	public static final String userSelectUsedCarBusiness = serviceHost + "/userSelectUsedCarBusiness";

 	/*返回要去地点距离等信息*/
	public static final String userUsedCarPageByParam = serviceHost + "/userUsedCarPageByParam";

  	/*所有成都用车地址*/
	public static final String findAllUsedCarSelections = serviceHost + "/findAllUsedCarSelections";


    /**************************************************************************选择司机下单 */

 	/*返回车辆数并根据类型搜索到的司机*/

	public static final String userChooseCountryDriver = serviceHost + "/userChooseCountryDriver";



}
