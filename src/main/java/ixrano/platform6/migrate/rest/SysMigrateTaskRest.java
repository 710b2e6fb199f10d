/*
 * Serves migration tasks as JSON: paged search, reading one task, saving and updating a task with
 * its model links, deleting, paging its run logs, and starting a run by hand. Task calls go to
 * SysMigrateTaskService and log paging goes to SysMigrateTaskLogService. Each call is wrapped by
 * RestResponse.of, so a failing service returns retCode "500" with the exception message. Save and
 * update take a Muti2Bean whose dto1 is the task and whose dto2 is its SysMigrateModelTask list.
 */
package ixrano.platform6.migrate.rest;

import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.Muti3Bean;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;
import ixrano.platform6.migrate.service.SysMigrateTaskLogService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 迁移任务REST服务
 */
@Component
@Path("/platform6/migrate/SysMigrateTaskRest")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class SysMigrateTaskRest {

    @Autowired
    private SysMigrateTaskService sysMigrateTaskService;

    @Autowired
    private SysMigrateTaskLogService sysMigrateTaskLogService;

    /**
     * 分页查询迁移任务（含目标数据库名称）
     * @param bean 查询条件、组织标识、排序
     * @return
     */
    @POST
    @Path("/searchByPage/v1")
    public ResponseMsg<QueryRespBean<SysMigrateTask>> searchByPage(Muti3Bean<QueryReqBean<SysMigrateTask>, String, String> bean) {
        // Passes the three parts of the Muti3Bean to the service in their order; swapping dto2 and
        // dto3 would send the sort in place of the organisation identity.
        return RestResponse.of(() -> sysMigrateTaskService.searchSysMigrateTaskByPageOr(bean.getDto1(), bean.getDto2(), bean.getDto3()));
    }

    /**
     * 按ID查询迁移任务
     * @param id 任务ID
     * @return
     */
    @GET
    @Path("/get/v1/{id}")
    public ResponseMsg<SysMigrateTask> get(@PathParam("id") String id) {
        return RestResponse.of(() -> sysMigrateTaskService.querySysMigrateTaskByPrimaryKey(id));
    }

    /**
     * 保存新迁移任务及其模型
     * @param bean 任务与任务模型列表
     * @return
     */
    @POST
    @Path("/saveCascade/v1")
    public ResponseMsg<String> saveCascade(Muti2Bean<SysMigrateTask, List<SysMigrateModelTask>> bean) {
        return RestResponse.of(() -> sysMigrateTaskService.saveCascade(bean.getDto1(), bean.getDto2()));
    }

    /**
     * 更新迁移任务及其模型，返回更新条数，数据已被修改时为 -1
     * @param bean 任务与任务模型列表
     * @return
     */
    @POST
    @Path("/updateCascade/v1")
    public ResponseMsg<String> updateCascade(Muti2Bean<SysMigrateTask, List<SysMigrateModelTask>> bean) {
        // The int count is turned into a string, so the stale-data answer -1 arrives as "-1" and
        // one updated row arrives as "1".
        return RestResponse.of(() -> String.valueOf(sysMigrateTaskService.updateCascade(bean.getDto1(), bean.getDto2())));
    }

    /**
     * 删除迁移任务及其模型与日志，执行中的任务不删除
     * @param id 任务ID
     * @return
     */
    @POST
    @Path("/deleteCascade/v1")
    public ResponseMsg<Integer> deleteCascade(String id) {
        // The Integer count comes straight from the service; the refusal for a running task is
        // decided there.
        return RestResponse.of(() -> sysMigrateTaskService.deleteCascade(id));
    }

    /**
     * 分页查询迁移任务的执行日志
     * @param bean 查询条件、组织标识、排序
     * @return
     */
    @POST
    @Path("/getSysMigrateTaskLogByPage/v1")
    public ResponseMsg<QueryRespBean<SysMigrateTaskLog>> getSysMigrateTaskLogByPage(Muti3Bean<QueryReqBean<SysMigrateTaskLog>, String, String> bean) {
        // Takes the same three-part request as searchByPage, but for log rows.
        return RestResponse.of(() -> sysMigrateTaskLogService.searchSysMigrateTaskLogByPage(bean.getDto1(), bean.getDto2(), bean.getDto3()));
    }

    /**
     * 手动执行数据迁移
     * @param taskId 任务ID
     * @return
     */
    @POST
    @Path("/migrateData/v1")
    public ResponseMsg<String> migrateData(String taskId) {
        // Every call through this resource passes false as the second argument of migrateData.
        return RestResponse.of(() -> sysMigrateTaskService.migrateData(taskId, false));
    }
}
