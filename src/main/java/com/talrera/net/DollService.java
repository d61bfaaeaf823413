/*
 * Declares Retrofit GET endpoints as relative paths, resolved against the Retrofit instance's base
 * URL, and each method returns a Call that the caller executes or enqueues. Every argument is sent
 * as a query parameter except the tenant in reqGreeting, which fills a path segment. Retrofit
 * leaves out query parameters whose value is null. Most bodies are wrapped in BaseEntity, which is
 * what lets NetCallback detect codes 302 and 304. GreetingBean, City, DollState and the JSONObject
 * from reportLog come back unwrapped.
 */
package com.talrera.net;

import com.lljjcoder.bean.City;
import com.talrera.bean.Announcement;
import com.talrera.bean.AppealEntity;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.DollState;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.DollsExchangeInfo;
import com.talrera.bean.ExchangePlan;
import com.talrera.bean.FloatingModel;
import com.talrera.bean.GashaponAwardInfo;
import com.talrera.bean.GashaponList;
import com.talrera.bean.GashaponType;
import com.talrera.bean.HomeAnimation;
import com.talrera.bean.HomeBean;
import com.talrera.bean.HomeFloat;
import com.talrera.bean.OrderInfo;
import com.talrera.bean.PlayingGameInfo;
import com.talrera.bean.SecBanner;
import com.talrera.bean.SwitchInfo;
import com.talrera.bean.UserInfo;
import com.talrera.bean.dolls.DefaultAddress;
import com.talrera.bean.dolls.Logistic;
import com.talrera.bean.lipstick.LipstickInfo;
import com.talrera.bean.lipstick.LipstickMainMoulde;
import com.talrera.bean.lipstick.LipstickTypeListInfo;
import com.talrera.bean.wwjlive.LotteryEntity;
import com.talrera.bean.wwjlive.RedPacketConfig;
import com.talrera.module.kefu.GreetingBean;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DollService {
	/**
	 * The body wraps a String array, selected by areaId.
	 */
	@GET("sys/api/regionTown")
	Call<BaseEntity<String[]>> reqTownList(@Query("areaId") String areaId);

	/**
	 * exchangeGoodVo travels as one query string value, so any structured data must be serialized
	 * by the caller first.
	 */
	@GET("order/exchangeGood")
	Call<BaseEntity<DollsExchangeInfo>> exchangeGoods(@Query("sessionId") String session, @Query("submitId") String submitId, @Query("exchangeGoodVo") String exchangeGoodVo);

	/**
	 * {tenant} is replaced by the URL-encoded argument, and the unwrapped GreetingBean response
	 * gets no 302/304 check from NetCallback.
	 */
	@GET("Tenants/{tenant}/robots/visitor/greetings/app")
	Call<GreetingBean> reqGreeting(@Path("tenant") String tenant);

	/**
	 * start and pageSize page through the list; they are ints and so are always sent.
	 */
	@GET("roomController/userdolls")
	Call<BaseEntity<UserDollsEntity>> reqUserDolls(@Query("userid") String userID, @Query("start") int start, @Query("pageSize") int pageSize, @Query("type") String type, @Query("version") String version);


	@GET("userController/api/convertDollScore")
	Call<BaseEntity<JSONObject>> reqConvertCredit(@Query("sessionId") String sessionId, @Query("catchDolls") String catchDolls);

	/**
	 * page and pageSize are ints and so are always sent, unlike the String parameters, which are
	 * left out when null.
	 */
	@GET("order/orderList")
	Call<BaseEntity<OrderInfo>> requestAllOrder(@Query("sessionId") String session, @Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize);

	/**
	 * The Java parameter order_id is sent under the query key submitId.
	 */
	@GET("order/orderInfo")
	Call<BaseEntity<OrderInfo>> reqOrderInfo(@Query("sessionId") String session, @Query("submitId") String order_id, @Query("goods_type") String goods_type);


	/**
	 * Returns City directly, with no BaseEntity wrapper.
	 */
	@GET("sys/api/region")
	Call<City> region(@Query("sessionId") String sessionId);


	@GET("userController/getDefaultAddr")
	Call<BaseEntity<DefaultAddress>> getDefaulAddr(@Query("userid") String userid);

	/**
	 * logList is a single query string, so any list must be serialized into it by the caller.
	 */
	@GET("log/holdMachineLog")
	Call<BaseEntity<Data>> sendHoldMachineLog(@Query("userId") String userId, @Query("machineId") String machineId, @Query("flow") String flow, @Query("logList") String logList);


	/**
	 * Returns DollState directly, with no BaseEntity wrapper.
	 */
	@GET("roomController/getUserDollCount2")
	Call<DollState> dollstatc(@Query("userid") String userid, @Query("version") String version);


	@GET("userController/getLogisticsInfo")
	Call<BaseEntity<Logistic>> reqLogistics(@Query("sendId") String sendId, @Query("sendCode") String sendCode);

	@GET("userController/appHomePopularDoll")
	Call<BaseEntity<HomeBean>> reqPopularDoll(@Query("sessionId") String sessionId);

	/**
	 * status and original are ints, so they are always present in the query.
	 */
	@GET("order/newOrderList")
	Call<BaseEntity<OrderInfo>> reqOrderlist(@Query("sessionId") String sessionId, @Query("status") int status, @Query("original") int original, @Query("page") int page, @Query("pageSize") int pageSize);

	@GET("roomController/getExchangeDollPlan")
	Call<BaseEntity<ExchangePlan>> reqExchangePlan(@Query("userId") String userId, @Query("dollId") String dollId, @Query("orderId") String orderId);

	@GET("function/funcSwitch")
	Call<BaseEntity<String>> funcSwitch(@Query("funcType") String funcType, @Query("os") String os, @Query("downfrom") String downfrom, @Query("version") String version);

	/**
	 * The server sees the query keys, not the Java names: the argument named type goes out as
	 * username and the one named value as type.
	 */
	@GET("switch/querySwitch")
	Call<BaseEntity<SwitchInfo>> reqSwitch(@Query("username") String type, @Query("type") String value);

	/**
	 * The body type is JSONObject with no BaseEntity wrapper, so NetCallback's 302/304 check never
	 * fires for it.
	 */
	@GET("log/index")
	Call<JSONObject> reportLog(@Query("user_id") String userId, @Query("app") String app, @Query("os") String os, @Query("fileid") String fileid);

	/**
	 * The Java parameter roomid is sent as roomId.
	 */
	@GET("roomController/callWorkerPullDoll")
	Call<BaseEntity<JSONObject>> reqPutDoll(@Query("sessionId") String session, @Query("roomId") String roomid);

	/**
	 * The Java parameter uid is sent as reportedUserId.
	 */
	@GET("roomController/reportUser")
	Call<BaseEntity<JSONObject>> reportUser(@Query("sessionId") String session, @Query("roomId") String roomId, @Query("reportedUserId") String uid, @Query("message") String message);

	@GET("bulletin/systemChannel")
	Call<BaseEntity<JSONObject>> uploadToken(@Query("userId") String userId, @Query("channelName") String channelName, @Query("channelToken") String channelToken);


	@GET("bulletin/seckill_banner_list")
	Call<BaseEntity<SecBanner>> reqSeckill(@Query("sessionId") String sessionId, @Query("platform") String platform, @Query("version") String version);

	@GET("sys/api/ad/float_icon")
	Call<BaseEntity<HomeFloat>> reqFloat(@Query("sessionId") String sessionId);

	@GET("bulletin/bulletin_list")
	Call<BaseEntity<Announcement>> reqAnnounce(@Query("platform") String platform);

	/**
	 * Takes no parameters, so the request URL is the same on every call.
	 */
	@GET("userController/animation")
	Call<BaseEntity<HomeAnimation>> reqHomeAnimation();

	@GET("userController/appHomeData")
	Call<BaseEntity<HomeBean >> reqHomeData(@Query("sessionId") String sessionId, @Query("version") String version);

	@GET("game/checkGameFlow")
	Call<BaseEntity<PlayingGameInfo>> checkGameFlow(@Query("sessionId") String sessionId, @Query("flow") String flow);

	/**
	 * The body is a BaseEntity holding an Integer value.
	 */
	@GET("game/getGameResult")
	Call<BaseEntity<Integer>> reqGameResult(@Query("flow") String flow);

	@GET("userController/myAppeal")
	Call<BaseEntity<AppealEntity>> reqAppleal(@Query("sessionId") String sessionId, @Query("gameRecordId") String recordId, @Query("roomId") String roomId);

	@GET("userController/myPersonalCenter")
	Call<BaseEntity<UserInfo>> reqUserInfo(@Query("sessionId") String session);

	@GET("bulletin/redpackage_list")
	Call<BaseEntity<RedPacketConfig>> reqRedPacketConfig(@Query("platform") String platform);

	/**
	 * Three query values: sessionId, version and platform.
	 */
	@GET("sys/api/myreward_switch")
	Call<BaseEntity<FloatingModel>> reqFloatButton(@Query("sessionId") String sessionId, @Query("version") String version,@Query("platform") String platform);

	/**
	 * The Java parameter redId is sent as redpackage_id.
	 */
	@GET("redpackage/lottery")
	Call<BaseEntity<LotteryEntity>> reqRedPacket(@Query("sessionId") String sessionId, @Query("recordId") String recordId, @Query("redpackage_id") String redId, @Query("imei") String imei);

	@GET("lipstick/lipstickList")
	Call<BaseEntity<LipstickInfo>> reqLipstickList(@Query("sessionId") String sessionId, @Query("cateType") String cateType, @Query("page") int page, @Query("pageSize") int pageSize);

	/**
	 * Takes no parameters.
	 */
	@GET("lipstick/category")
	Call<BaseEntity<LipstickTypeListInfo>> getLipstickTypeList();

	@GET("lipstick/homeData")
	Call<BaseEntity<LipstickMainMoulde>> getLipstickHomeMouldeList(@Query("sessionId") String sessionId);

	/**
	 * Takes no parameters.
	 */
	@GET("eggMachine/category")
	Call<BaseEntity<GashaponType>> getGashaponTypes();

	/**
	 * eggType filters the list, and page and pageSize are always sent because they are ints.
	 */
	@GET("eggMachine/eggList")
	Call<BaseEntity<GashaponList>> getGashaponList(@Query("sessionId")String sessionId,@Query("eggType") String eggType,@Query("page") int page, @Query("pageSize")int pageSize);

	/**
	 * The Java parameter eggType is sent under the key eggId.
	 */
	@GET("eggMachine/playEggGame")
	Call<BaseEntity<GashaponAwardInfo>> getGashaponResult(@Query("sessionId")String sessionId,@Query("eggId") String eggType);

	/**
	 * As in getGashaponResult, the Java parameter eggType is sent under the key eggId.
	 */
	@GET("eggMachine/enterEggRoom")
	Call<BaseEntity<GashaponList>> getGashaponRoomInfo(@Query("sessionId")String sessionId,@Query("eggId") String eggType);

	/**
	 * Takes no parameters.
	 */
	@GET("roomController/dollTypeConf")
	Call<BaseEntity<DollTypeInfo>> getDollCategory();
}
