/*
 * Declares the service contract for detail rows that belong to a migration model. It covers paged
 * and list searches and lookup by the detail's own key or by the owning model's id. It also covers
 * single and batch insert and update, and deletes by one id, an id array, an id list or a model
 * id. Every method declares Exception, so callers must handle failures from any operation.
 */
package ixrano.platform6.migrate.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface SysMigrateModelDetailService {

    /**
     * The search parameters travel inside the request bean, while the organisation identity and
     * order-by clause are separate arguments; the Or variant keeps exactly this shape.
     */
    public QueryRespBean<SysMigrateModelDetail> searchSysMigrateModelDetailByPage(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModelDetail> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public QueryRespBean<SysMigrateModelDetail> searchSysMigrateModelDetailByPageOr(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModelDetail> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public List<SysMigrateModelDetail> searchSysMigrateModelDetail(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModelDetail> queryReqBean) throws Exception;

    public SysMigrateModelDetail querySysMigrateModelDetailByPrimaryKey(String id) throws Exception;

    /**
     * Keyed by the owning model rather than by the detail's own id, so it can return several rows.
     */
    public List<SysMigrateModelDetail> queryByModelId(String modelId) throws Exception;

    /**
     * The single insert returns the new key as a String, while the list insert returns an int.
     */
    public String insertSysMigrateModelDetail(SysMigrateModelDetail sysMigrateModelDetail) throws Exception;

    public int insertSysMigrateModelDetailList(List<SysMigrateModelDetail> sysMigrateModelDetailList) throws Exception;

    public int updateSysMigrateModelDetail(SysMigrateModelDetail sysMigrateModelDetail) throws Exception;

    public int updateSysMigrateModelDetailSensitive(SysMigrateModelDetail sysMigrateModelDetail) throws Exception;

    public int updateSysMigrateModelDetailList(List<SysMigrateModelDetail> sysMigrateModelDetailList) throws Exception;

    public int deleteSysMigrateModelDetailById(String id) throws Exception;

    public int deleteSysMigrateModelDetailByIds(String[] ids) throws Exception;

    public int deleteSysMigrateModelDetailList(List<String> idlist) throws Exception;

    /**
     * Deletes by the owning model's id, so one call can remove many detail rows.
     */
    public int deleteSysMigrateModelDetailByModelId(String modelId) throws Exception;
}
