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

    @Autowired
    private SysMigrateModelService sysMigrateModelService;

    @Autowired
    private SysMigrateModelDetailService sysMigrateModelDetailService;

    @POST
    @Path("/search/v1")
    public ResponseMsg<List<SysMigrateModel>> search(QueryReqBean<SysMigrateModel> queryReqBean) {
        return RestResponse.of(() -> sysMigrateModelService.searchSysMigrateModel(queryReqBean));
    }

    @POST
    @Path("/getMigrateModelDetailData/v1")
    public ResponseMsg<List<SysMigrateModelDetail>> getMigrateModelDetailData(String modelId) {
        return RestResponse.of(() -> sysMigrateModelDetailService.queryByModelId(modelId));
    }

    @POST
    @Path("/saveCascade/v1")
    public ResponseMsg<Map<String, String>> saveCascade(Muti2Bean<SysMigrateModel, List<SysMigrateModelDetail>> bean) {
        return RestResponse.of(() -> sysMigrateModelService.saveCascade(bean.getDto1(), bean.getDto2()));
    }

    @POST
    @Path("/deleteCascade/v1")
    public ResponseMsg<Integer> deleteCascade(String id) {
        return RestResponse.of(() -> sysMigrateModelService.deleteCascade(id));
    }

    @POST
    @Path("/checkSqlScript/v1")
    public ResponseMsg<String> checkSqlScript(String sqlScript) {
        return RestResponse.of(() -> sysMigrateModelService.validSqlScript(sqlScript));
    }

    @POST
    @Path("/checkDateField/v1")
    public ResponseMsg<Boolean> checkDateField(String dateField) {
        return RestResponse.of(() -> sysMigrateModelService.isValidDateField(dateField));
    }

    @POST
    @Path("/searchSysMigrateModel/v1")
    public ResponseMsg<List<SysMigrateModel>> searchSysMigrateModel(String taskId) {
        return RestResponse.of(() -> sysMigrateModelService.queryByTaskId(taskId));
    }
}
