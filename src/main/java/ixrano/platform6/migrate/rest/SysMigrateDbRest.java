/*
 * Exposes database settings over JSON: searching them, reading one by id, and trying a connection.
 * Each method hands its work to SysMigrateDbService inside RestResponse.of, so a service error
 * comes back as a message with retCode "500" rather than as a thrown exception.
 */
package ixrano.platform6.migrate.rest;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.service.SysMigrateDbService;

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
 * 数据库配置REST服务
 */
@Component
@Path("/platform6/migrate/SysMigrateDbRest")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class SysMigrateDbRest {

    @Autowired
    private SysMigrateDbService sysMigrateDbService;

    /**
     * 查询数据库配置
     * @param queryReqBean 查询条件
     * @return
     */
    @POST
    @Path("/search/v1")
    public ResponseMsg<List<SysMigrateDb>> search(QueryReqBean<SysMigrateDb> queryReqBean) {
        return RestResponse.of(() -> sysMigrateDbService.searchSysMigrateDb(queryReqBean));
    }

    /**
     * 按ID查询数据库配置
     * @param id 数据库配置ID
     * @return
     */
    @GET
    @Path("/get/v1/{id}")
    public ResponseMsg<SysMigrateDb> get(@PathParam("id") String id) {
        // Takes the id from the URL path rather than from a JSON body.
        return RestResponse.of(() -> sysMigrateDbService.querySysMigrateDbByPrimaryKey(id));
    }

    /**
     * 测试数据库连接
     * @param sysMigrateDb 数据库配置
     * @return
     */
    @POST
    @Path("/testDbConnect/v1")
    public ResponseMsg<Boolean> testDbConnect(SysMigrateDb sysMigrateDb) {
        // The settings are posted as a whole object rather than as an id, so a connection can be
        // tried with settings that are not stored.
        return RestResponse.of(() -> sysMigrateDbService.testDbConnect(sysMigrateDb));
    }
}
