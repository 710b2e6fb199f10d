/*
 * Declares the service contract for records that link migration models to migration tasks. Besides
 * the standard search, key lookup, insert, update and delete operations, it can find link rows
 * from either side, by model id or by task id. It can also delete every link row of one task or of
 * one model. These by-owner deletes let a caller clear links before the task or model itself is
 * removed or rewritten.
 */
package ixrano.platform6.migrate.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface SysMigrateModelTaskService {

    public QueryRespBean<SysMigrateModelTask> searchSysMigrateModelTaskByPage(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModelTask> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public QueryRespBean<SysMigrateModelTask> searchSysMigrateModelTaskByPageOr(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModelTask> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public List<SysMigrateModelTask> searchSysMigrateModelTask(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModelTask> queryReqBean) throws Exception;

    /**
     * Overload that takes a bare entity as the search criteria, for callers that have no request
     * bean.
     */
    List<SysMigrateModelTask> searchSysMigrateModelTask(SysMigrateModelTask dto) throws Exception;

    public SysMigrateModelTask querySysMigrateModelTaskByPrimaryKey(String id) throws Exception;

    /**
     * Looks up by model id, while queryByTaskId below looks up by task id; either may return
     * several link rows.
     */
    public List<SysMigrateModelTask> queryByModelId(String modelId) throws Exception;

    public List<SysMigrateModelTask> queryByTaskId(String taskId) throws Exception;

    /**
     * Returns the new record's key as a String, unlike the int row counts of the other write
     * methods.
     */
    public String insertSysMigrateModelTask(SysMigrateModelTask sysMigrateModelTask) throws Exception;

    public int insertSysMigrateModelTaskList(List<SysMigrateModelTask> sysMigrateModelTaskList) throws Exception;

    public int updateSysMigrateModelTask(SysMigrateModelTask sysMigrateModelTask) throws Exception;

    public int updateSysMigrateModelTaskSensitive(SysMigrateModelTask sysMigrateModelTask) throws Exception;

    public int updateSysMigrateModelTaskList(List<SysMigrateModelTask> sysMigrateModelTaskList) throws Exception;

    public int deleteSysMigrateModelTaskById(String id) throws Exception;

    public int deleteSysMigrateModelTaskByIds(String[] ids) throws Exception;

    public int deleteSysMigrateModelTaskList(List<String> idlist) throws Exception;

    /**
     * Removes all link rows of one task in a single call; the returned int is the number of rows
     * affected.
     */
    int deleteSysMigrateModelTaskByTaskId(String taskId) throws Exception;

    /**
     * Same as the task-id delete but keyed by model id, so the links of one model are cleared
     * across all tasks.
     */
    int deleteSysMigrateModelTaskByModelId(String modelId) throws Exception;
}
