/*
 * Declares the service contract for migration tasks. Besides the standard search, key lookup,
 * insert, update and delete, it has cascade save, update and delete that handle a task together
 * with its model-task link records. It also has a method that runs the data migration for a task.
 * SysMigrateDbServiceImpl uses the entity-based search to find tasks that still reference a
 * database record.
 */
package ixrano.platform6.migrate.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.dto.SysMigrateTask;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface SysMigrateTaskService {

    public QueryRespBean<SysMigrateTask> searchSysMigrateTaskByPage(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateTask> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public QueryRespBean<SysMigrateTask> searchSysMigrateTaskByPageOr(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateTask> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public List<SysMigrateTask> searchSysMigrateTask(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateTask> queryReqBean) throws Exception;

    /**
     * Entity-criteria overload; SysMigrateDbServiceImpl.deleteSysMigrateDb calls it with only dbId
     * set to find tasks that use a database record.
     */
    List<SysMigrateTask> searchSysMigrateTask(SysMigrateTask dto) throws Exception;

    public SysMigrateTask querySysMigrateTaskByPrimaryKey(String id) throws Exception;

    public String insertSysMigrateTask(SysMigrateTask sysMigrateTask) throws Exception;

    public int insertSysMigrateTaskList(List<SysMigrateTask> sysMigrateTaskList) throws Exception;

    public int updateSysMigrateTask(SysMigrateTask sysMigrateTask) throws Exception;

    public int updateSysMigrateTaskSensitive(SysMigrateTask sysMigrateTask) throws Exception;

    public int updateSysMigrateTaskList(List<SysMigrateTask> sysMigrateTaskList) throws Exception;

    public int deleteSysMigrateTaskById(String id) throws Exception;

    public int deleteSysMigrateTaskByIds(String[] ids) throws Exception;

    public int deleteSysMigrateTaskList(List<String> idlist) throws Exception;

    /**
     * Saves a task and its model-task links in one call and returns a String; updateCascade below
     * takes the same arguments but returns an int.
     */
    String saveCascade(SysMigrateTask sysMigrateTask, List<SysMigrateModelTask> details) throws Exception;

    int updateCascade(SysMigrateTask sysMigrateTask, List<SysMigrateModelTask> details) throws Exception;

    int deleteCascade(String id) throws Exception;

    /**
     * Takes a task id and a boolean flag and returns a String result; it is the entry point that
     * runs a migration.
     */
    String migrateData(String taskId, boolean autoExec) throws Exception;
}
