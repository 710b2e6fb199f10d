/*
 * Declares the service contract for migration task log records: paged and list searches, key
 * lookup, single and batch insert and update, and deletes by id, id array or id list. It also has
 * one bulk delete that removes every log row belonging to a task. Methods that write single
 * records return the new key, while list and delete methods return int counts.
 */
package ixrano.platform6.migrate.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface SysMigrateTaskLogService {

    /**
     * Paged search; the organisation identity and order-by clause are passed beside the request
     * bean that carries the page and search parameters.
     */
    public QueryRespBean<SysMigrateTaskLog> searchSysMigrateTaskLogByPage(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateTaskLog> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public QueryRespBean<SysMigrateTaskLog> searchSysMigrateTaskLogByPageOr(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateTaskLog> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public List<SysMigrateTaskLog> searchSysMigrateTaskLog(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateTaskLog> queryReqBean) throws Exception;

    public SysMigrateTaskLog querySysMigrateTaskLogByPrimaryKey(String id) throws Exception;

    /**
     * Returns the new log record's key, not a row count.
     */
    public String insertSysMigrateTaskLog(SysMigrateTaskLog sysMigrateTaskLog) throws Exception;

    public int insertSysMigrateTaskLogList(List<SysMigrateTaskLog> sysMigrateTaskLogList) throws Exception;

    public int updateSysMigrateTaskLog(SysMigrateTaskLog sysMigrateTaskLog) throws Exception;

    public int updateSysMigrateTaskLogSensitive(SysMigrateTaskLog sysMigrateTaskLog) throws Exception;

    public int updateSysMigrateTaskLogList(List<SysMigrateTaskLog> sysMigrateTaskLogList) throws Exception;

    public int deleteSysMigrateTaskLogById(String id) throws Exception;

    public int deleteSysMigrateTaskLogByIds(String[] ids) throws Exception;

    public int deleteSysMigrateTaskLogList(List<String> idlist) throws Exception;

    /**
     * Clears all log rows of one task by its id, so one call may remove many rows.
     */
    int deleteSysMigrateTaskLogByTaskId(String taskId) throws Exception;
}
