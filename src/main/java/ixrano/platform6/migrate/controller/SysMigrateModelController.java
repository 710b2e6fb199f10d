/*
 * Spring MVC controller that relays browser requests to a remote migrate-model REST service and
 * returns its reply as a JSON string. Each handler reads optional request parameters, builds a URL
 * from the host that RestClientConfig.getRestHost returns, the MIGRATE_MODEL_REST_URL path and an
 * operation suffix, then posts through RestClient.doPost. Each reply's retCode is turned into a
 * flag of success or failure, and the reply body is stored under "data" for reads or "result" for
 * writes and checks. Handlers share no state beyond the constant path, so they may be called in
 * any order.
 */
package ixrano.platform6.migrate.controller;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * SysMigrateModel的Controller层.
 */
@Controller
@Scope("prototype")
@RequestMapping("/migrate/sysMigrateModelController")
public class SysMigrateModelController implements LoaderConstant {
    /**
     * LOGGER
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SysMigrateModelController.class);

    //region 字段定义

    /**
     * REST地址.
     */
    public static final String MIGRATE_MODEL_REST_URL = "/api/platform6/migrate/SysMigrateModelRest/";

    //endregion


    /**
     * 获取迁移模型数据.
     *
     * @param request 请求
     * @return 迁移模型数据
     */
    @RequestMapping("/getMigrateModelData")
    @ResponseBody
    public String getMigrateModelData(HttpServletRequest request) {
        // Collects the flag and the reply body; JsonHelper serialises it as the method's return
        // value.
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The query bean is sent with no conditions set, so the service receives an unfiltered
        // search.
        QueryReqBean<SysMigrateModel> bean = new QueryReqBean();
        String restHost = RestClientConfig.getRestHost("migrate");
        // With a host of H this becomes H/api/platform6/migrate/SysMigrateModelRest/search/v1; the
        // same pattern, with a different suffix, is used by every handler.
        String restURL = restHost + MIGRATE_MODEL_REST_URL + "search/v1";
        // The anonymous GenericType subclass keeps the full generic type, so the reply is
        // deserialised into a list of SysMigrateModel rather than raw maps.
        ResponseMsg<List<SysMigrateModel>> responseMsg =
                RestClient.doPost(restURL, bean,
                        new GenericType<ResponseMsg<List<SysMigrateModel>>>() {
                        });
        // retCode is a String, so it is compared with "200". Any other code, including other 2xx
        // codes, sets the flag to failure.
        if (responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        } else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + ","
                    + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // The body is put whatever the flag is, so on failure clients receive whatever the service
        // returned, possibly null.
        map.put("data", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);

    }

    /**
     * 根据迁移模型id获取迁移模型下详细信息.
     *
     * @param request 请求
     * @return 迁移模型明细数据
     */
    @RequestMapping("/getMigrateModelDetailData")
    @ResponseBody
    public String getMigrateModelDetailData(HttpServletRequest request) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A missing id falls back to the empty string, which is still posted as the request body.
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String restHost = RestClientConfig.getRestHost("migrate");
        String restURL = restHost + MIGRATE_MODEL_REST_URL + "getMigrateModelDetailData/v1";
        ResponseMsg<List<SysMigrateModelDetail>> responseMsg =
                RestClient.doPost(restURL, id,
                        new GenericType<ResponseMsg<List<SysMigrateModelDetail>>>() {
                        });
        if (responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        } else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + ","
                    + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // Reads use the key "data", as getMigrateModelData does; the write handlers below use
        // "result" instead.
        map.put("data", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * 迁移模型cascade保存.
     *
     * @param request 请求
     * @return 保存迁移模型级联详情
     */
    @RequestMapping(value = "/saveMigrateModelData", method = RequestMethod.POST)
    @ResponseBody
    public String saveMigrateModelData(HttpServletRequest request) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Both parameters hold JSON text and default to the empty string when absent.
        String modelData = ServletRequestUtils.getStringParameter(request, "modelData", "");
        String modelDetailData = ServletRequestUtils.getStringParameter(request, "modelDetailData", "");

        // 解析请求数据
        SysMigrateModel model = JsonHelper.getInstance().readValue(modelData,
                new TypeReference<SysMigrateModel>() {
                });
        // Org identity and application id come from the session, replacing any values sent in
        // modelData, so the saved model belongs to the caller's tenant and application.
        model.setOrgIdentity(SessionHelper.getCurrentOrgIdentity(request));
        model.setSysApplicationId(SessionHelper.getApplicationId());
        // The details are parsed as a separate JSON array and are not stamped with session values
        // here.
        List<SysMigrateModelDetail> detailList = JsonHelper.getInstance().readValue(modelDetailData,
                new TypeReference<List<SysMigrateModelDetail>>() {
                });
        // Model and details travel together as dto1 and dto2 in one POST, so the service receives
        // both in a single saveCascade call.
        Muti2Bean<SysMigrateModel, List<SysMigrateModelDetail>> bean = new Muti2Bean<>();
        bean.setDto1(model);
        bean.setDto2(detailList);
        // 组装rest地址
        String restHost = RestClientConfig.getRestHost("migrate");
        String restURL = restHost + MIGRATE_MODEL_REST_URL + "saveCascade/v1";
        ResponseMsg<Map<String, String>> responseMsg =
                RestClient.doPost(restURL, bean,
                        new GenericType<ResponseMsg<Map<String, String>>>() {
                        });
        if (responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        } else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + ","
                    + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // The body is a string-to-string map from the service, stored under "result" rather than
        // "data".
        map.put("result", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * 删除模型及其详细信息数据.
     *
     * @param request 请求
     * @return 删除模型及其详情信息
     */
    @RequestMapping(value = "/deleteMirgateMode", method = RequestMethod.POST)
    @ResponseBody
    public String deleteMigrateModel(HttpServletRequest request) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // As in the detail lookup, a missing id becomes the empty string and is still sent.
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String restHost = RestClientConfig.getRestHost("migrate");
        String restURL = restHost + MIGRATE_MODEL_REST_URL + "deleteCascade/v1";
        // The service answers with an Integer body, which is passed through unchanged under
        // "result".
        ResponseMsg<Integer> responseMsg =
                RestClient.doPost(restURL, id,
                        new GenericType<ResponseMsg<Integer>>() {
                        });
        if (responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        } else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + ","
                    + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        map.put("result", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }


    /**
     * 检查校验sql脚本正确性.
     *
     * @param request 请求
     * @return 校验sql脚本正确性
     */
    @ResponseBody
    @RequestMapping(value = "/checkSqlScript", method = RequestMethod.POST)
    public String checkSqlScript(HttpServletRequest request) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String sqlScript = ServletRequestUtils.getStringParameter(request, "sqlScript", "");
        // This check and checkDateField look up the "syscoding" host, while the model handlers use
        // "migrate"; both hosts share the same path constant.
        String restHost = RestClientConfig.getRestHost("syscoding");
        String restURL = restHost + MIGRATE_MODEL_REST_URL + "checkSqlScript/v1";
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, sqlScript,
                new GenericType<ResponseMsg<String>>() {
                });
        if (responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        } else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + ","
                    + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // String.valueOf makes "result" always a string; a null body becomes the text "null".
        map.put("result", String.valueOf(responseMsg.getResponseBody()));
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * 校验时间对应是否合理.
     *
     * @param request 请求
     * @return 校验时间对应是否合理
     */
    @ResponseBody
    @RequestMapping(value = "/checkDateField", method = RequestMethod.POST)
    public String checkDateField(HttpServletRequest request) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The date field text is posted as the raw request body, defaulting to the empty string.
        String dateField = ServletRequestUtils.getStringParameter(request, "dateField", "");
        String restHost = RestClientConfig.getRestHost("syscoding");
        String restURL = restHost + MIGRATE_MODEL_REST_URL + "checkDateField/v1";
        // The reply is expected to carry a Boolean verdict from the service.
        ResponseMsg<Boolean> responseMsg = RestClient.doPost(restURL, dateField,
                new GenericType<ResponseMsg<Boolean>>() {
                });
        if (responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        } else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + ","
                    + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // A Boolean body becomes "true" or "false", and a null body becomes "null", so clients
        // compare strings rather than JSON booleans.
        map.put("result", String.valueOf(responseMsg.getResponseBody()));
        return JsonHelper.getInstance().writeValueAsString(map);
    }

}
