/*
 * Serves the migration-task screens of a web UI by forwarding each request to a remote "migrate"
 * REST service and turning its replies into views or JSON strings. Each handler builds its URL
 * from RestClientConfig.getRestHost("migrate"), one of three base paths, an operation name and
 * "/v1", then compares the reply's retCode with the string form of HTTP 200. The two paged-list
 * handlers and the two form handlers throw a RuntimeException carrying the service's error text
 * when the code differs. The save, update, delete, test, migrate and lookup handlers instead
 * report a success or failure flag inside a JSON map. Session values (application id, current org
 * identity) travel with the outgoing data, and the class keeps no state between calls.
 */
package ixrano.platform6.migrate.controller;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;
import ixrano.platform6.migrate.emun.DataBaseUsageType;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Prototype scope gives each lookup of this bean a fresh instance; since the class holds only
 * static constants, handlers share nothing beyond the logger and the URL paths. Every route below
 * is relative to /migrate/sysMigrateTaskController.
 */
@Controller
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@RequestMapping("/migrate/sysMigrateTaskController")
public class SysMigrateTaskController implements LoaderConstant
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateTaskController.class);
    /**
     * Base path for task operations; each URL appends an operation name and "/v1", and get also
     * appends "/" plus the id, e.g. host + ".../SysMigrateTaskRest/get/v1/42".
     */
    public static final String MIGRATE_TASK_REST_URL = "/api/platform6/migrate/SysMigrateTaskRest/";
    /**
     * Base path for model operations, used here with "search" (all models) and
     * "searchSysMigrateModel" (models tied to one task).
     */
    public static final String MIGRATE_MODEL_REST_URL = "/api/platform6/migrate/SysMigrateModelRest/";
    /**
     * Base path for database operations, used here with "search", "get" and "testDbConnect".
     */
    public static final String MIGRATE_DB_REST_URL = "/api/platform6/migrate/SysMigrateDbRest/";

    /**
     * 跳转到迁移任务管理列表
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/toSysMigrateTaskManage")
    public ModelAndView toSysMigrateTaskManage(HttpServletRequest request, HttpServletResponse response) {
        // Only the view name is set; no model data is added, so the list page gets its rows from a
        // separate request.
        ModelAndView mav = new ModelAndView();
        mav.setViewName("avicit/platform6/migrate/migratetask/SysMigrateTaskManage");
        return mav;
    }


    /**
     * 查询迁移任务分页
     *
     * @param request
     * @param pageParameter
     */
    @RequestMapping("/getSysMigrateTasksByPage")
    @ResponseBody
    public String togetSysMigrateTaskByPage(PageParameter pageParameter, HttpServletRequest request) throws Exception {
        // The PageParameter bound by Spring from the request goes into the query bean unchanged;
        // the counts returned to the client come from the PageParameter in the service's reply,
        // not from this one.
        QueryReqBean<SysMigrateTask> queryReqBean = new QueryReqBean<SysMigrateTask>();
        queryReqBean.setPageParameter(pageParameter);
        Map<String,Object> map = new HashMap<String,Object>();
        // keyWord, sord and sidx default to empty strings when absent, so the blank checks below
        // treat a missing parameter and an empty one alike.
        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");
        String sord = ServletRequestUtils.getStringParameter(request, "sord","");
        String sidx = ServletRequestUtils.getStringParameter(request, "sidx","");
        String orderBy = "";
        // keyWord is parsed as JSON holding SysMigrateTask fields and becomes the search params;
        // when it is blank no search params are set on the bean at all.
        if(StringUtils.isNotBlank(keyWord)){
            SysMigrateTask param = JsonHelper.getInstance().readValue(keyWord, new TypeReference<SysMigrateTask>(){});
            queryReqBean.setSearchParams(param);
        }
        // 排序方向只接受 asc / desc
        if(StringUtils.isNotBlank(sidx) && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord))) {
            // sidx is a client field name that ComUtil.getColumn looks up against SysMigrateTask;
            // a null result drops the sort entirely. sord keeps the client's casing and the text
            // starts with a space, e.g. a resolved column COL with sord "DESC" gives " COL DESC";
            // an invalid sord like "up" leaves orderBy empty.
            String columnName = ComUtil.getColumn(SysMigrateTask.class,sidx);
            if(columnName != null)
            {
                orderBy = " " + columnName + " " + sord;
            }
        }
        // The Muti3Bean carries three values in a fixed slot order: dto1 the query bean, dto2 the
        // current org identity from the session, dto3 the orderBy text (empty when no valid sort
        // was given).
        Muti3Bean<QueryReqBean<SysMigrateTask>, String,String> bean = new Muti3Bean<QueryReqBean<SysMigrateTask>, String,String>();
        bean.setDto1(queryReqBean);
        bean.setDto2(SessionHelper.getCurrentOrgIdentity(request));
        bean.setDto3(orderBy);
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "searchByPage" + "/v1";
        ResponseMsg<QueryRespBean<SysMigrateTask>> responseMsg = RestClient.doPost(restURL,bean,new GenericType<ResponseMsg<QueryRespBean<SysMigrateTask>>>(){});
        // retCode is a string, so it is matched against "200" built from Response.Status.OK; any
        // other code, including other 2xx values, takes the failure branch.
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            QueryRespBean<SysMigrateTask> result = responseMsg.getResponseBody();
            // The paged reply is reshaped into a map: records is the total row count, page the
            // current page, total the page count, rows the task list.
            map.put("records",result.getPageParameter().getTotalCount());
            // A page number of 0 or below is replaced by the string "1", so page is numeric in the
            // normal case but a string here; e.g. page 0 gives "1", page 3 gives 3.
            if(result.getPageParameter().getPage()>0){
                map.put("page",result.getPageParameter().getPage());
            }
            else{
                map.put("page","1");
            }
            map.put("total", result.getPageParameter().getTotalPage());
            map.put("rows", result.getResult());
            LOGGER.info("成功获取SysMigrateTaskDTO分页数据");
            // Dates in the rows are written as "yyyy-MM-dd HH:mm", so seconds are dropped from the
            // output.
            return JsonHelper.getInstance().setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm")).writeValueAsString(map);
        }
        else{
            LOGGER.info("调用rest服务出错：:"+ restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            // The exception leaves the handler instead of a JSON body; its message is the
            // service's error description.
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }


    /**
     * 进入SysMigrateTaskEdit.html页面
     *
     * @param request  The HttpServletRequest.
     * @return mav The ModelAndView.
     */
    @RequestMapping("/initAddData")
    public ModelAndView initAddData(HttpServletRequest request) throws Exception{
        // Builds the add form in two calls, all models then target databases; either failing
        // throws before the view name is set, so no half-filled page is returned.
        ModelAndView mav = new ModelAndView();
        // The request bean is sent with no search params and no paging set.
        QueryReqBean<SysMigrateModel> modelBean = new QueryReqBean<SysMigrateModel>();
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_MODEL_REST_URL + "search" + "/v1";
        ResponseMsg<List<SysMigrateModel>> modelListResp = RestClient.doPost(restURL,modelBean,new GenericType<ResponseMsg<List<SysMigrateModel>>>(){});
        if(modelListResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            mav.addObject("modelList", modelListResp.getResponseBody());
        }
        else {
            LOGGER.info("调用rest服务出错：:"+ restURL+","+modelListResp.getRetCode()+","+modelListResp.getErrorDesc());
            throw new RuntimeException(modelListResp.getErrorDesc());
        }
        QueryReqBean<SysMigrateDb> dbBean = new QueryReqBean<SysMigrateDb>();
        SysMigrateDb db = new SysMigrateDb();
        // Only databases whose usage equals TARGET_DB's value are requested, so dbList is limited
        // to target-usage entries.
        db.setDbUsage(DataBaseUsageType.TARGET_DB.getValue());
        dbBean.setSearchParams(db);
        // restURL is reused for the second call, so the error log always names the URL that
        // actually failed.
        restURL = restHost + SysMigrateTaskController.MIGRATE_DB_REST_URL + "search" + "/v1";
        ResponseMsg<List<SysMigrateDb>> dbListResp = RestClient.doPost(restURL,dbBean,new GenericType<ResponseMsg<List<SysMigrateDb>>>(){});
        if(dbListResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            mav.addObject("dbList", dbListResp.getResponseBody());
        }
        else {
            LOGGER.info("调用rest服务出错：:"+ restURL+","+dbListResp.getRetCode()+","+dbListResp.getErrorDesc());
            throw new RuntimeException(dbListResp.getErrorDesc());
        }
        // The same edit view serves adding and editing; here it receives only modelList and
        // dbList, with no task object.
        mav.setViewName("avicit/platform6/migrate/migratetask/SysMigrateTaskEdit");
        return mav;
    }

    /**
     * 进入SysMigrateTaskEdit.html页面
     *
     * @param request  The HttpServletRequest.
     * @return mav The ModelAndView.
     */
    @RequestMapping("/initEditData/{id}")
    public ModelAndView initEditData(@PathVariable String id, HttpServletRequest request) throws Exception{
        // Loads the edit form in a fixed order: the task by id, the models linked to it, all
        // models, then target databases. Each later call sits inside the success branch of the
        // earlier one, so a failure at any step throws with that step's error and skips the rest.
        ModelAndView mav = new ModelAndView();
        String restHost =  RestClientConfig.getRestHost("migrate");
        // The path id is appended to the URL as given.
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "get" + "/v1/" + id;
        ResponseMsg<SysMigrateTask> taskResp = RestClient.doGet(restURL,new GenericType<ResponseMsg<SysMigrateTask>>(){});
        if(taskResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功：" + restURL);
            SysMigrateTask task = taskResp.getResponseBody();
            mav.addObject("task", task);
            restURL = restHost + SysMigrateTaskController.MIGRATE_MODEL_REST_URL + "searchSysMigrateModel" + "/v1";
            // The body is the id read from the returned task, not the path variable, and the reply
            // lists the models already attached to that task.
            ResponseMsg<List<SysMigrateModel>> taskModelListResp = RestClient.doPost(restURL,task.getId(),new GenericType<ResponseMsg<List<SysMigrateModel>>>(){});
            if(taskModelListResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
                LOGGER.debug("调用rest服务成功：" + restURL);
                List<SysMigrateModel> taskModelList = taskModelListResp.getResponseBody();
                mav.addObject("taskModelList", taskModelList);
                // All models are fetched with an empty query bean, as in initAddData.
                QueryReqBean<SysMigrateModel> modelBean = new QueryReqBean<SysMigrateModel>();
                restURL = restHost + SysMigrateTaskController.MIGRATE_MODEL_REST_URL + "search" + "/v1";
                ResponseMsg<List<SysMigrateModel>> modelListResp = RestClient.doPost(restURL,modelBean,new GenericType<ResponseMsg<List<SysMigrateModel>>>(){});
                if(modelListResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
                    LOGGER.debug("调用rest服务成功：" + restURL);
                    // useModelList keeps only models not already on the task, matched by id.
                    // Example: all models [A, B, C] and task models [B] give modelList [A, C]
                    // beside taskModelList [B]. The inner loop does not stop at a match, so m
                    // models and t task models cost m×t comparisons.
                    List<SysMigrateModel> useModelList = new ArrayList<SysMigrateModel>();
                    for(SysMigrateModel model : modelListResp.getResponseBody()){
                        boolean isExists = false;
                        for(SysMigrateModel taskModel : taskModelList){
                            if(taskModel.getId().equals(model.getId())){
                                isExists = true;
                            }
                        }
                        if(!isExists){
                            useModelList.add(model);
                        }
                    }
                    mav.addObject("modelList", useModelList);
                }
                else {
                    LOGGER.info("调用rest服务出错：:"+ restURL+","+modelListResp.getRetCode()+","+modelListResp.getErrorDesc());
                    throw new RuntimeException(modelListResp.getErrorDesc());
                }
                // Same target-usage filter as initAddData, so both forms offer the same database
                // choices.
                QueryReqBean<SysMigrateDb> dbBean = new QueryReqBean<SysMigrateDb>();
                SysMigrateDb db = new SysMigrateDb();
                db.setDbUsage(DataBaseUsageType.TARGET_DB.getValue());
                dbBean.setSearchParams(db);
                restURL = restHost + SysMigrateTaskController.MIGRATE_DB_REST_URL + "search" + "/v1";
                ResponseMsg<List<SysMigrateDb>> dbListResp = RestClient.doPost(restURL,dbBean,new GenericType<ResponseMsg<List<SysMigrateDb>>>(){});
                if(dbListResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
                    LOGGER.debug("调用rest服务成功：" + restURL);
                    mav.addObject("dbList", dbListResp.getResponseBody());
                }
                else {
                    LOGGER.info("调用rest服务出错：:"+ restURL+","+dbListResp.getRetCode()+","+dbListResp.getErrorDesc());
                    throw new RuntimeException(dbListResp.getErrorDesc());
                }
                // The view is set only on the full success path, so task, taskModelList, modelList
                // and dbList are all present when it renders.
                mav.setViewName("avicit/platform6/migrate/migratetask/SysMigrateTaskEdit");
                return mav;
            }
            else {
                LOGGER.info("调用rest服务出错：:"+ restURL+","+taskModelListResp.getRetCode()+","+taskModelListResp.getErrorDesc());
                throw new RuntimeException(taskModelListResp.getErrorDesc());
            }
        }
        else {
            LOGGER.info("调用rest服务出错：:"+ restURL+","+taskResp.getRetCode()+","+taskResp.getErrorDesc());
            throw new RuntimeException(taskResp.getErrorDesc());
        }
    }

    /**
     * saveSysMigrateTask
     * @param request
     * @return
     */
    @RequestMapping(value = "/save", method = RequestMethod.POST)
    @ResponseBody
    public String save(HttpServletRequest request) throws Exception {
        // taskData and modelTaskData are JSON texts, parsed into one SysMigrateTask and a list of
        // SysMigrateModelTask links for it.
        Map<String,Object> map = new HashMap<String,Object>();
        //获取SysMigrateTask对象
        String taskData = ServletRequestUtils.getStringParameter(request, "taskData", "");
        String modelTaskData = ServletRequestUtils.getStringParameter(request, "modelTaskData", "");
        SysMigrateTask task = JsonHelper.getInstance().readValue(taskData, new TypeReference<SysMigrateTask>(){});
        // The session's application id and current org identity replace whatever the client JSON
        // held for these two fields.
        task.setSysApplicationId(SessionHelper.getApplicationId());
        task.setOrgIdentity(SessionHelper.getCurrentOrgIdentity(request));
        List<SysMigrateModelTask> modelTaskList = JsonHelper.getInstance().readValue(modelTaskData, new TypeReference<List<SysMigrateModelTask>>(){});
        // The task and its model links go out together in one Muti2Bean to saveCascade, dto1 the
        // task and dto2 the link list.
        Muti2Bean<SysMigrateTask,List<SysMigrateModelTask>> bean = new Muti2Bean<SysMigrateTask,List<SysMigrateModelTask>>();
        bean.setDto1(task);
        bean.setDto2(modelTaskList);
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "saveCascade" + "/v1";
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL,bean,new GenericType<ResponseMsg<String>>(){});
        // A failed call is reported as flag failure rather than thrown, so callers must inspect
        // flag; the reply body is not returned here, unlike update.
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * updateSysMigrateTask
     * @param request
     * @return
     */
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    public String update(HttpServletRequest request) {
        // Follows the same steps as save but posts to updateCascade, and it also puts the reply
        // body under result on both outcomes.
        Map<String,Object> map = new HashMap<String,Object>();
        //获取SysMigrateTask对象
        String taskData = ServletRequestUtils.getStringParameter(request, "taskData", "");
        String modelTaskData = ServletRequestUtils.getStringParameter(request, "modelTaskData", "");
        SysMigrateTask task = JsonHelper.getInstance().readValue(taskData, new TypeReference<SysMigrateTask>(){});
        task.setSysApplicationId(SessionHelper.getApplicationId());
        task.setOrgIdentity(SessionHelper.getCurrentOrgIdentity(request));
        List<SysMigrateModelTask> modelTaskList = JsonHelper.getInstance().readValue(modelTaskData, new TypeReference<List<SysMigrateModelTask>>(){});
        Muti2Bean<SysMigrateTask,List<SysMigrateModelTask>> bean = new Muti2Bean<SysMigrateTask,List<SysMigrateModelTask>>();
        bean.setDto1(task);
        bean.setDto2(modelTaskList);
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "updateCascade" + "/v1";
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL,bean,new GenericType<ResponseMsg<String>>(){});
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // result is filled whatever the flag, so on failure it holds whatever body the failed
        // reply carried.
        map.put("result", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }


    /**
     * deleteSysMigrateTask
     * @return
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ResponseBody
    public String delete(@RequestBody String id,HttpServletRequest request)  {
        // id is the raw request body bound by @RequestBody and posted unchanged to deleteCascade;
        // the Integer in the reply is not passed back, only the flag.
        Map<String,Object> map = new HashMap<String,Object>();
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "deleteCascade" + "/v1";
        ResponseMsg<Integer> responseMsg = RestClient.doPost(restURL,id,new GenericType<ResponseMsg<Integer>>(){});
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * getMigrateDbData
     * @param request
     * @return
     */
    @RequestMapping(value = "/getMigrateDbData", method = RequestMethod.POST)
    @ResponseBody
    public String getMigrateDbData(HttpServletRequest request) {
        Map<String,Object> map = new HashMap<String,Object>();
        // The id comes from a request parameter and is appended to the get URL as given.
        String id = ServletRequestUtils.getStringParameter(request, "id", "");
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_DB_REST_URL + "get" + "/v1/" + id;
        ResponseMsg<SysMigrateDb> responseMsg = RestClient.doGet(restURL,new GenericType<ResponseMsg<SysMigrateDb>>(){});
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // data is put regardless of the flag, holding the SysMigrateDb body from the reply.
        map.put("data", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * testDbConnect
     * @param request
     * @return
     */
    @RequestMapping(value = "/testDbConnect", method = RequestMethod.POST)
    @ResponseBody
    public String testDbConnect(HttpServletRequest request) {
        Map<String,Object> map = new HashMap<String,Object>();
        String jsonData = ServletRequestUtils.getStringParameter(request, "data", "");
        // The data parameter is parsed into a SysMigrateDb and posted whole to testDbConnect.
        SysMigrateDb sysMigrateDb = JsonHelper.getInstance().readValue(jsonData, new TypeReference<SysMigrateDb>(){});
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_DB_REST_URL + "testDbConnect" + "/v1";
        ResponseMsg<Boolean> responseMsg = RestClient.doPost(restURL,sysMigrateDb,new GenericType<ResponseMsg<Boolean>>(){});
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        // String.valueOf turns the Boolean body into "true" or "false", or "null" when the body is
        // null, so result is always a string; flag reflects only the retCode, while the test
        // outcome is in result.
        map.put("result", String.valueOf(responseMsg.getResponseBody()));
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * 查询迁移任务日志分页
     *
     * @param request
     * @param pageParameter
     */
    @RequestMapping("/getSysMigrateTaskLogByPage")
    @ResponseBody
    public String getSysMigrateTaskLogByPage(PageParameter pageParameter, HttpServletRequest request) throws Exception {
        // Log paging follows the task-list steps, but the filter is built here: a
        // SysMigrateTaskLog with only taskId set, taken from the request.
        QueryReqBean<SysMigrateTaskLog> queryReqBean = new QueryReqBean<SysMigrateTaskLog>();
        queryReqBean.setPageParameter(pageParameter);
        Map<String,Object> map = new HashMap<String,Object>();
        String taskId = ServletRequestUtils.getStringParameter(request, "taskId", "");
        String sord = ServletRequestUtils.getStringParameter(request, "sord","");
        String sidx = ServletRequestUtils.getStringParameter(request, "sidx","");
        String orderBy = "";
        // 排序方向只接受 asc / desc
        if(StringUtils.isNotBlank(sidx) && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord))) {
            // The sort column is looked up against SysMigrateTaskLog, so the allowed sort fields
            // differ from the task list's.
            String columnName = ComUtil.getColumn(SysMigrateTaskLog.class,sidx);
            if(columnName != null)
            {
                orderBy = " " + columnName + " " + sord;
            }
        }
        // Slot order matches the task list: query bean, org identity, orderBy.
        Muti3Bean<QueryReqBean<SysMigrateTaskLog>, String,String> bean = new Muti3Bean<QueryReqBean<SysMigrateTaskLog>, String,String>();
        SysMigrateTaskLog log = new SysMigrateTaskLog();
        log.setTaskId(taskId);
        queryReqBean.setSearchParams(log);
        bean.setDto1(queryReqBean);
        bean.setDto2(SessionHelper.getCurrentOrgIdentity(request));
        bean.setDto3(orderBy);
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "getSysMigrateTaskLogByPage" + "/v1";
        ResponseMsg<QueryRespBean<SysMigrateTaskLog>> responseMsg = RestClient.doPost(restURL,bean,new GenericType<ResponseMsg<QueryRespBean<SysMigrateTaskLog>>>(){});
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            QueryRespBean<SysMigrateTaskLog> result = responseMsg.getResponseBody();
            map.put("records",result.getPageParameter().getTotalCount());
            // Unlike the task list, page is copied as returned, with no substitution when it is 0
            // or below.
            map.put("page", result.getPageParameter().getPage());
            map.put("total", result.getPageParameter().getTotalPage());
            map.put("rows", result.getResult());
            LOGGER.info("成功获取SysMigrateTaskLogDTO分页数据");
            // Log dates use the same minute-precision format as the task list.
            return JsonHelper.getInstance().setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm")).writeValueAsString(map);
        }
        else{
            LOGGER.info("调用rest服务出错：:"+ restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }


    /**
     * 迁移数据
     * @param request  The HttpServletRequest.
     * @return 迁移结果的JSON字符串
     */
    @RequestMapping(value = "/migrateData", method = RequestMethod.POST)
    @ResponseBody
    public String migrateData(HttpServletRequest request) {
        // Starts a migration by posting the taskId string as the request body to migrateData; the
        // reply's string body goes back under result on either outcome.
        Map<String,Object> map = new HashMap<String,Object>();
        String taskId = ServletRequestUtils.getStringParameter(request, "taskId", "");
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "migrateData" + "/v1";
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL,taskId,new GenericType<ResponseMsg<String>>(){});
        if(responseMsg.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        map.put("result", responseMsg.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }

    /**
     * getSysMigrateTask
     * @param request
     * @return
     */
    @RequestMapping(value = "/getSysMigrateTask", method = RequestMethod.POST)
    @ResponseBody
    public String getSysMigrateTask(HttpServletRequest request) {
        Map<String,Object> map = new HashMap<String,Object>();
        // Returns the same task record initEditData loads, but as JSON with flag and data; data
        // holds the reply body whatever the flag.
        String taskId = ServletRequestUtils.getStringParameter(request, "taskId", "");
        String restHost =  RestClientConfig.getRestHost("migrate");
        String restURL = restHost + SysMigrateTaskController.MIGRATE_TASK_REST_URL + "get" + "/v1/" + taskId;
        ResponseMsg<SysMigrateTask> taskResp = RestClient.doGet(restURL,new GenericType<ResponseMsg<SysMigrateTask>>(){});
        if(taskResp.getRetCode().equals(String.valueOf(Response.Status.OK.getStatusCode()))) {
            LOGGER.debug("调用rest服务成功："+restURL);
            map.put("flag", PlatformConstant.OpResult.success);
        }
        else {
            LOGGER.info("调用rest服务出错：:" + restURL + "," + taskResp.getRetCode() + "," + taskResp.getErrorDesc());
            map.put("flag", PlatformConstant.OpResult.failure);
        }
        map.put("data", taskResp.getResponseBody());
        return JsonHelper.getInstance().writeValueAsString(map);
    }
}
