/*
 * Declares the operations on stored database connection records used by the migration module. It
 * covers paged and unpaged searches, single and batch insert, update and delete, a connection test
 * and a lookup by usage. Its shown implementation sends each call to a DAO and wraps DAO failures
 * in DaoException. Before the array delete removes anything, it checks for migration tasks that
 * still reference each record.
 */
package ixrano.platform6.migrate.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateDb;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface SysMigrateDbService {

    /**
     * The organisation identity and order-by clause are passed through to the DAO query together
     * with the search parameters; the Or variant below has the same arguments but calls a
     * different DAO query.
     */
    public QueryRespBean<SysMigrateDb> searchSysMigrateDbByPage(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateDb> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public QueryRespBean<SysMigrateDb> searchSysMigrateDbByPageOr(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateDb> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public List<SysMigrateDb> searchSysMigrateDb(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateDb> queryReqBean) throws Exception;

    List<SysMigrateDb> searchSysMigrateDb(SysMigrateDb db) throws Exception;

    List<SysMigrateDb> searchSysMigrateDbIgnoreUpperLowerCase(SysMigrateDb db) throws Exception;

    public SysMigrateDb querySysMigrateDbByPrimaryKey(String id) throws Exception;

    /**
     * Returns the generated key of the new record, not a row count.
     */
    public String insertSysMigrateDb(SysMigrateDb sysMigrateDb) throws Exception;

    public int insertSysMigrateDbList(List<SysMigrateDb> sysMigrateDbList) throws Exception;

    public int updateSysMigrateDb(SysMigrateDb sysMigrateDb) throws Exception;

    /**
     * Returns -1, without writing, when the caller's last-update timestamp string differs from the
     * stored one, so callers must tell -1 apart from a row count.
     */
    public int updateSysMigrateDbSensitive(SysMigrateDb sysMigrateDb) throws Exception;

    public int updateSysMigrateDbList(List<SysMigrateDb> sysMigrateDbList) throws Exception;

    public int deleteSysMigrateDbById(String id) throws Exception;

    public int deleteSysMigrateDbByIds(String[] ids) throws Exception;

    /**
     * Unlike deleteSysMigrateDbByIds, this returns 1 and rolls back every delete in the call once
     * any id is still referenced by a migration task, and returns 0 when all ids were deleted.
     */
    public Integer deleteSysMigrateDb(String[] ids) throws Exception;

    public int deleteSysMigrateDbList(List<String> idlist) throws Exception;

    /**
     * Reports a failed connection attempt as false instead of throwing.
     */
    boolean testDbConnect(SysMigrateDb sysMigrateDb) throws Exception;

    /**
     * True when at least one stored record has the given usage value.
     */
    boolean isExistsSourceDb(String dbUsage) throws Exception;
}
