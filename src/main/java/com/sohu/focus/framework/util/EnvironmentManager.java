/*
 * Maps a single environment code to the base address of each backend the app talks to, and
 * switches debug logging on or off with it. The code is a static field, set through
 * initEnvironment and QA by default. Most getters read it on every call, so a change affects later
 * lookups but not addresses already fetched. Each of those getters is a switch with one case per
 * known environment. An unknown code falls to a default that differs from getter to getter, or
 * yields an empty string where the switch has no default.
 */
package com.sohu.focus.framework.util;

/**
 * 管理地址还有环境，默认在QA环境，根据传入的 环境变量 初始化不同环境的地址
 */
public class EnvironmentManager {

    /**
     * Public and mutable, so it can be assigned directly, but a direct assignment skips the
     * LogUtils.DEBUG update that initEnvironment performs. It starts at 2, the QA code.
     */
    public static int curEnvironment = 2;
    /**
     * These three codes are the only values the switches match; any other int takes the default
     * branches.
     */
    public static final int LOCAL_ENVIRONMENT = 1;
    public static final int QA_ENVIRONMENT = 2;
    public static final int OFFICIAL_ENVIRONMENT = 3;

    /**
     * Stores the code without checking that it is one of the three constants. Debug logging is
     * turned off only for the official code, so an unknown value such as 0 leaves logging on and
     * sends the getters to their defaults.
     */
    public static void initEnvironment(int environment) {
        curEnvironment = environment;
        if (curEnvironment == OFFICIAL_ENVIRONMENT) {
            LogUtils.DEBUG = false;
        } else {
            LogUtils.DEBUG = true;
        }
    }

    /**
     * WebSocket address: local uses plain ws, while QA and official use wss. An unknown code falls
     * back to the plain ws local address.
     */
    public static String getKeepServiceWsUri() {
        String uri;
        switch (curEnvironment) {
        case LOCAL_ENVIRONMENT:
            uri = "ws://msg.test-one.example/";
            break;
        case QA_ENVIRONMENT:
            uri = "wss://msg.test-one.example/";
            break;
        case OFFICIAL_ENVIRONMENT:
            uri = "wss://msg.prod.example/";
            break;
        default:
            uri = "ws://msg.test-one.example/";
            break;
        }
        return uri;
    }

    /**
     * HTTP counterpart of the WebSocket host: local uses plain http, QA and official use https,
     * and the default matches QA.
     */
    public static String getChatBaseUrl() {
        String url;
        switch (curEnvironment) {
        case LOCAL_ENVIRONMENT:
            url = "http://msg.test-one.example/";
            break;
        case QA_ENVIRONMENT:
            url = "https://msg.test-one.example/";
            break;
        case OFFICIAL_ENVIRONMENT:
            url = "https://msg.prod.example/";
            break;
        default:
            url = "https://msg.test-one.example/";
            break;
        }
        return url;
    }

    /**
     * Local uses https and QA plain http on the same host. Unknown codes get the local address.
     */
    public static String getHYZXBaseUrl() {
        String url;
        switch (curEnvironment) {
        case LOCAL_ENVIRONMENT:
            url = "https://auth.test-two.example/";
            break;
        case QA_ENVIRONMENT:
            url = "http://auth.test-two.example/";
            break;
        case OFFICIAL_ENVIRONMENT:
            url = "https://auth.prod.example/";
            break;
        default:
            url = "https://auth.test-two.example/";
            break;
        }
        return url;
    }

    /**
     * Local and QA share one address, so only the official code changes the result; the default is
     * that shared address.
     */
    public static String getHYZXIMBaseUrl() {
        String url;
        switch (curEnvironment) {
        case LOCAL_ENVIRONMENT:
            url = "https://user.test-two.example/";
            break;
        case QA_ENVIRONMENT:
            url = "https://user.test-two.example/";
            break;
        case OFFICIAL_ENVIRONMENT:
            url = "https://user.prod.example/";
            break;
        default:
            url = "https://user.test-two.example/";
            break;
        }
        return url;
    }
    
    /**
     * The default returns the local dev address rather than the QA one, so setting curEnvironment
     * to 0 yields the dev host.
     */
    public static String getLiveBaseUrl() {
        String url;
        switch (curEnvironment) {
        case LOCAL_ENVIRONMENT:
            url = "https://live-api.dev.example/";
            break;
        case QA_ENVIRONMENT:
            url = "http://live-api.test-two.example/";
            break;
        case OFFICIAL_ENVIRONMENT:
            url = "https://live-api.prod.example/";
            break;
        default:
            url = "https://live-api.dev.example/";
            break;
        }
        return url;
    }

    /**
     *获取经纪人登陆地址
     */
    public static String getHouTaiBaseUrl() {
        // Local and QA share the test host, but unknown codes resolve to the official address, so
        // any code other than 1 or 2 reaches production here.
        String url;
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                url = "http://agent.test-two.example/";
                break;
            case QA_ENVIRONMENT:
                url = "http://agent.test-two.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://agent.prod.example/";
                break;
            default:
                url = "https://agent.prod.example/";
                break;
        }

        return url;


    }


    /**
     * 推送直播的url
     */
    public static String getZhiBoUrl() {
        // QA already points at the official live host, so only the local code gets a test address.
        String url;
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                url = "https://live-api.test-two.example/";
                break;
            case QA_ENVIRONMENT:
                url = "https://live-api.prod.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://live-api.prod.example/";
                break;
            default:
                url = "https://live-api.prod.example";
                break;
        }

        return url;
    }


    /**
     *
     * 经纪人支付地址
     */
    public static String getBrokerPayUrl() {
        // Starts from an empty string and has no default branch, so a code outside 1 to 3 returns
        // "" instead of an address.
        String jijiren = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                jijiren = "http://agent-pay.test-two.example/";
                break;
            case QA_ENVIRONMENT:
                jijiren = "http://agent-pay.test-two.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                jijiren = "http://agent-pay.prod.example/";
                break;
        }

        return jijiren;
    }

    /**
     *
     * 经纪人加入地址
     */
    public static String getRegisterUrl() {
        // Same shape as the pay address: the test host for local and QA, production for official,
        // and an empty string for any other code.
        String jijiren = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                jijiren = "http://agent-web.test-two.example/";
                break;
            case QA_ENVIRONMENT:
                jijiren = "http://agent-web.test-two.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                jijiren = "http://agent-web.prod.example/";
                break;
        }

        return jijiren;
    }




    /**
     * Also returns an empty string for an unknown code, because the switch has no default.
     */
    public static String getjingjirenBaseUrl() {
        String jijiren = "";
        switch (curEnvironment) {
        case LOCAL_ENVIRONMENT:
            jijiren = "http://m.agents.test-two.example/";
            break;
        case QA_ENVIRONMENT:
            jijiren = "http://m.agents.test-two.example/";
            break;
        case OFFICIAL_ENVIRONMENT:
            jijiren = "http://m.agents.prod.example/";
            break;
        }
        return jijiren;

    }
    /**
     * The host here has no trailing slash, so any path joined to it needs its own leading slash.
     * Unknown codes get production.
     */
    public static String getPersonInfo() {
        String person= "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                person = "http://agent-app.test-two.example";
                break;
            case QA_ENVIRONMENT:
                person = "http://agent-app.test-two.example";
                break;
            case OFFICIAL_ENVIRONMENT:
                person = "https://agent-app.prod.example";
                break;
            default:
                person = "https://agent-app.prod.example";
                break;
        }
        return person;

    }
    /**
     * Local and QA share the sales test host, which is also the default. Every branch uses plain
     * http.
     */
    public static String getFXBBaseUrl() {
        String fxb = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                fxb = "http://sales-api.test-one.example/";
                break;
            case QA_ENVIRONMENT:
                fxb = "http://sales-api.test-one.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                fxb = "http://sales-api.prod.example/";
                break;
            default:
                fxb = "http://sales-api.test-one.example/";
                break;
        }
        return fxb;
    }

    /**
     * Mixes hosts: local and the default use the sales test host, while QA and official use the
     * agent-app hosts. For example, code 2 yields the agent-app test address, not the sales one.
     */
    public static String getAdvisorBaseUrl() {
        String person= "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                person = "http://sales-api.test-one.example/";
                break;
            case QA_ENVIRONMENT:
                person = "http://agent-app.test-two.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                person = "https://agent-app.prod.example/";
                break;
            default:
                person ="http://sales-api.test-one.example/";
                break;
        }
        return person;
    }

    /**
     * Test host for local and QA; official and any unknown code get the production leads host.
     */
    public  static String getClueStore(){
        String store = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                store = "http://leads.test-two.example/";
                break;
            case QA_ENVIRONMENT:
                store = "http://leads.test-two.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                store = "https://leads.prod.example/";
                break;
            default:
                store ="https://leads.prod.example/";
                break;
        }
        return store;
    }
    /**
     * Each known code has its own host here, and unknown codes fall back to production.
     */
    public static String getNewHouseBaseUrl(){
        String newHouse = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                newHouse = "http://homes-wap.dev.test-one.example/";
                break;
            case QA_ENVIRONMENT:
                newHouse = "http://homes-api.test-one.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                newHouse = "http://homes-api.prod.example/";
                break;
            default:
                newHouse ="http://homes-api.prod.example/";
                break;
        }
        return newHouse;
    }
    /**
     * Every branch, known or default, returns the same full login URL with its query string, so
     * the result does not vary with the environment.
     */
    public static String getLoginUrl(){
        String loginUrl = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                loginUrl = "https://auth.prod.example/login/captchaLogin?shown=0";
                break;
            case QA_ENVIRONMENT:
                loginUrl = "https://auth.prod.example/login/captchaLogin?shown=0";
                break;
            case OFFICIAL_ENVIRONMENT:
                loginUrl = "https://auth.prod.example/login/captchaLogin?shown=0";
                break;
            default:
                loginUrl ="https://auth.prod.example/login/captchaLogin?shown=0";
                break;
        }
        return loginUrl;
    }

    /**
     * Same addresses as getPersonInfo, host only, with no trailing slash.
     */
    public static String getModifyWeixinUrl() {
        String url= "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                url  = "http://agent-app.test-two.example";
                break;
            case QA_ENVIRONMENT:
                url  = "http://agent-app.test-two.example";
                break;
            case OFFICIAL_ENVIRONMENT:
                url  = "https://agent-app.prod.example";
                break;
            default:
                url = "https://agent-app.prod.example";
                break;
        }
        return url;
    }

    /**
     * 经纪人钱包余额h5
     */
    public static String getWalletBalance(){
        // Host only, without a trailing slash. Local uses the dev host and QA the test host,
        // whereas getRechargeShow sends both to dev.
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://leads.dev.example";
                break;
            case QA_ENVIRONMENT:
                url = "http://leads.test-two.example";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://leads.prod.example";
                break;
            default:
                url = "https://leads.prod.example";
                break;
        }
        return url;
    }
    /**
     * 经纪人钱包充值展示h5
     */
    public static String getRechargeShow(){
        // Local and QA both return the dev host; official and unknown codes return production.
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://leads.dev.example";
                break;
            case QA_ENVIRONMENT:
                url = "http://leads.dev.example";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://leads.prod.example";
                break;
            default:
                url = "https://leads.prod.example";
                break;
        }
        return url;

    }

    /**
     * 经纪人账单明细h5
     */
    public static String getBrokerOrder(){
        // Returns a full page URL whose route sits after the # fragment. Local maps to the
        // test-two host and QA to the dev host.
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://agent-app.test-two.example/index#/bill/list";
                break;
            case QA_ENVIRONMENT:
                url = "http://agent-app.dev.example/index#/bill/list";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://agent-app.prod.example/index#/bill/list";
                break;
            default:
                url = "https://agent-app.prod.example/index#/bill/list";
                break;
        }
        return url;
    }
    /**
     * 经纪人钱包充值h5
     */
    public static String getRechargeUrl(){
        // Same host split as the bill list, with the payment route in the fragment. Unknown codes
        // reach production.
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://agent-app.test-two.example/index#/cue/pay";
                break;
            case QA_ENVIRONMENT:
                url = "http://agent-app.dev.example/index#/cue/pay";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://agent-app.prod.example/index#/cue/pay";
                break;
            default:
                url = "https://agent-app.prod.example/index#/cue/pay";
                break;
        }
        return url;
    }

    /**
     * 支付成功跳转地址
     */
    public static String getRechargeSuccess() {
        // Full callback path on the leads host. As with getRechargeUrl, local maps to the test-two
        // host and QA to the dev host.
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://leads.test-two.example/api/recharge/success";
                break;
            case QA_ENVIRONMENT:
                url = "http://leads.dev.example/api/recharge/success";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://leads.prod.example/api/recharge/success";
                break;
            default:
                url = "https://leads.prod.example/api/recharge/success";
                break;
        }
        return url;
    }
    /**
     * 客户轨迹地址
     */
    public static String getClueHistory() {
        // Local and QA share the test-two host here, unlike the bill and recharge pages.
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://agent-app.test-two.example/index#/cue/tracer";
                break;
            case QA_ENVIRONMENT:
                url = "http://agent-app.test-two.example/index#/cue/tracer";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://agent-app.prod.example/index#/cue/tracer";
                break;
            default:
                url = "https://agent-app.prod.example/index#/cue/tracer";
                break;
        }
        return url;
    }
    public static String getCallPhoneResult() {
        String url="http://www.baidu";
        return url;
    }


    /**
     * Host only, with no path or trailing slash: local gets the test-two host, QA the dev host,
     * and every other code production.
     */
    public static String getPrecheckUrl(){
        String url="";
        switch (curEnvironment){
            case LOCAL_ENVIRONMENT:
                url = "http://leads.test-two.example";
                break;
            case QA_ENVIRONMENT:
                url = "http://leads.dev.example";
                break;
            case OFFICIAL_ENVIRONMENT:
                url = "https://leads.prod.example";
                break;
            default:
                url = "https://leads.prod.example";
                break;
        }
        return url;
    }
}
