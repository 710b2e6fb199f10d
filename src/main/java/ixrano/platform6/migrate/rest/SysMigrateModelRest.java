/*
 * Serves migration models and their SQL detail rows as JSON. Reads and saves go to
 * SysMigrateModelService, except the detail lookup, which goes to SysMigrateModelDetailService.
 * Every call is wrapped by RestResponse.of, so a failure returns retCode "500" with the exception
 * message. Besides storing models, it offers checks of a SQL script and of a TABLE.COLUMN date
 * field, which can run before anything is saved.
 */
package ixrano.platform6.migrate.rest;

import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;
import ixrano.platform6.migrate.service.SysMigrateModelDetailService;
import ixrano.platform6.migrate.service.SysMigrateModelService;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 迁移模型REST服务
 */
@Component
@Path("/platform6/migrate/SysMigrateModelRest")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class SysMigrateModelRest {

    /**
     * Handles the models themselves and the script and date-field checks.
     */
    @Autowired
    private SysMigrateModelService sysMigrateModelService;

    @Autowired
    private SysMigrateModelDetailService sysMigrateModelDetailService;

    /**
     * 查询迁移模型
     * @param queryReqBean 查询条件
     * @return
     */
    @POST
    @Path("/search/v1")
    public ResponseMsg<List<SysMigrateModel>> search(QueryReqBean<SysMigrateModel> queryReqBean) {
        return RestResponse.of(() -> sysMigrateModelService.searchSysMigrateModel(queryReqBean));
    }

    /**
     * 按模型ID查询模型的SQL明细
     * @param modelId 模型ID
     * @return
     */
    @POST
    @Path("/getMigrateModelDetailData/v1")
    public ResponseMsg<List<SysMigrateModelDetail>> getMigrateModelDetailData(String modelId) {
        // Several endpoints here take a bare String parameter; JAX-RS binds the whole request body
        // to it.
        return RestResponse.of(() -> sysMigrateModelDetailService.queryByModelId(modelId));
    }

    /**
     * 保存迁移模型及其SQL明细（新增或更新）
     * @param bean 模型与SQL明细列表
     * @return
     */
    @POST
    @Path("/saveCascade/v1")
    public ResponseMsg<Map<String, String>> saveCascade(Muti2Bean<SysMigrateModel, List<SysMigrateModelDetail>> bean) {
        // dto1 is the model and dto2 its full detail list; the returned map carries the model's id
        // under "id", which the migration test reads back.
        return RestResponse.of(() -> sysMigrateModelService.saveCascade(bean.getDto1(), bean.getDto2()));
    }

    /**
     * 删除迁移模型及其SQL明细，模型被任务使用时不删除
     * @param id 模型ID
     * @return
     */
    @POST
    @Path("/deleteCascade/v1")
    public ResponseMsg<Integer> deleteCascade(String id) {
        // Returns the service's count as an Integer; the refusal for a model in use is decided by
        // the service.
        return RestResponse.of(() -> sysMigrateModelService.deleteCascade(id));
    }

    /**
     * 校验SQL脚本：0 合法查询，1 非查询语句，2 执行出错
     * @param sqlScript SQL脚本
     * @return
     */
    @POST
    @Path("/checkSqlScript/v1")
    public ResponseMsg<String> checkSqlScript(String sqlScript) {
        return RestResponse.of(() -> sysMigrateModelService.validSqlScript(sqlScript));
    }

    /**
     * 校验增量时间戳字段（表名.字段名）是否存在
     * @param dateField 时间戳字段
     * @return
     */
    @POST
    @Path("/checkDateField/v1")
    public ResponseMsg<Boolean> checkDateField(String dateField) {
        // Expects table and column joined by a dot, as in ORDERS.CREATED in the migration test.
        return RestResponse.of(() -> sysMigrateModelService.isValidDateField(dateField));
    }

    /**
     * 按任务ID查询任务使用的迁移模型
     * @param taskId 任务ID
     * @return
     */
    @POST
    @Path("/searchSysMigrateModel/v1")
    public ResponseMsg<List<SysMigrateModel>> searchSysMigrateModel(String taskId) {
        return RestResponse.of(() -> sysMigrateModelService.queryByTaskId(taskId));
    }
}
