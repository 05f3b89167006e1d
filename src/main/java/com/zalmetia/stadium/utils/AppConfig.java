package com.zalmetia.stadium.utils;

/**
 * The fields are public and not final, so a change made through the shared instance is seen by
 * every caller in the process.
 */
public class AppConfig {
    private static AppConfig instance;
    
    /**
     * The instance is created lazily. Synchronization stops concurrent first calls from creating
     * two instances.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
    
    /** 是否是第一次打开APP的键 */
    public String firstLaunchKey = "firstLaunch";
    /** 程序启动状态键 */
    public String launchStatusKey = "launchStatus";
    /** ZalmeTiaActivity名称 */
    public String zalmeTiaActivityName = "ZalmeTiaActivity";
    /** userSetActivity的name名称 */
    public String userSetActivityName="UserSetActivity";
    public String cityFileName = "city.json";
    /**
     * These codes are strings, so compare them with equals rather than with ints.
     */
    public String codeEight="8";
    public String codeTwenty="20";
    public String codeOne="1";
    public String codeNineteen="19";
    public String codeEleven="11";
    public String codeTwentyTwo="22";
    public String codeTwentyOne="21";
    public String codeEighteen="18";
    public String codeZero="0";
    /** 存储基本信息的键 */
    public String sharedPrefsName="zalmetia_info";
    public String exitAction="exit";
    public  String cancelAction="cancel";
    public String exitPayAction="exit_pay";
    /**
     * This holds the same value as zalmeTiaActivityName, so both names match the same activity.
     */
    public String homeActivityName="ZalmeTiaActivity";
    public String searchActivityName="SearchActivity";
    public String stadiumListMapActivityName="StadiumListMapActivity";
    public String stadiumMapActivityName="StadiumListMapActivity";
    public String userCollectActivityName="userCollectActivity";
    public String emptyString = "";
    public int modeFirst=1;
    public int modeSecond=2;
    /**
     * This equals modeFirst.
     */
    public int modeDefault=1;
    public int modeFour=4;
    public boolean loadInProgress=false;
    public String searchTab="Search";
    public String detailTab="Detail";
    public String selectDateAction="select_date";
    public String selectTeeTimeAction="select_teetime";
    public String codeThree="3";
    public String codeZeroSport="0";
    public String mainSportKey="mainSport";
    public String stadiumListSportKey="stadiumListSport";
    public String orderListSportKey="orderListSport";
    public String payAlipayCode="ZFB";
    public String payWechatCode="WX";
    /** 注册动作 */
    public String registAction="regist";
    /** 友盟登陆事件 */
    public String umengLoginEvent="umeng_login";
    
    public String findByPhoneAction="findpmbyphone";
    public String codeOneSport="1";
    public String codeTwo="2";
    public String creatOrderActivityName="CreatOrderActivity";
    public String userCardsActivateActivityName="UserCardsActivateActivity";
    public String userCardsActivityName="UserCardsActivity";
    public String cardDetailAction="cardDetail";
    public String activateAction="jiHuo";
    /**
     * The picker's modes: the same values as selectDateAction and selectTeeTimeAction, which the
     * screens pass in.
     */
    public String selectTypeDate="select_date";
    public String selectTypeTime="select_teetime";
    /** 场馆详情页的日期选择; the same value as detailTab */
    public String stadiumTab="Detail";
    /** The picker type that preselects the day of a given date (the detail page). */
    public String pickerTypeDate="Detail";
    /** The picker type that answers with the day label and the date under "data"; equals searchTab. */
    public String pickerTypeLabel="Search";
    /** 练习场: its pickers read "打球" like golf (codeEight); equals codeTwenty. */
    public String playCategoryCode="20";
    /** 游泳、健身: the plain date title; equal to codeTwentyTwo and codeTwentyOne. */
    public String spCategoryCode="22";
    public String spCategoryCodeAlt="21";
    /** 高尔夫 (players by name); equals codeEight. */
    public String golfCategoryCode="8";
    /** 卡 (money card) type; a ticket (次数券) is ticketTypeCode. */
    public String cardTypeCode="1";
    public String ticketTypeCode="2";
    /** The card type whose list is the first tab of the cards page; equals cardTypeCode. */
    public String cardTypeAll="1";

}
