/*
 * Declares the service contract for migration models. Besides the usual paged search, list search,
 * key lookup, insert, update and delete, it offers cascade operations that handle a model together
 * with its detail rows. It also offers a lookup of models by task id and two validation helpers,
 * for an SQL script and for a field name.
 */
package ixrano.platform6.migrate.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface SysMigrateModelService {

    public QueryRespBean<SysMigrateModel> searchSysMigrateModelByPage(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModel> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public QueryRespBean<SysMigrateModel> searchSysMigrateModelByPageOr(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModel> queryReqBean, String orgIdentity, String orderBy) throws Exception;

    public List<SysMigrateModel> searchSysMigrateModel(ixrano.platform6.core.rest.msg.QueryReqBean<SysMigrateModel> queryReqBean) throws Exception;

    public SysMigrateModel querySysMigrateModelByPrimaryKey(String id) throws Exception;

    public String insertSysMigrateModel(SysMigrateModel sysMigrateModel) throws Exception;

    public int insertSysMigrateModelList(List<SysMigrateModel> sysMigrateModelList) throws Exception;

    public int updateSysMigrateModel(SysMigrateModel sysMigrateModel) throws Exception;

    public int updateSysMigrateModelSensitive(SysMigrateModel sysMigrateModel) throws Exception;

    public int updateSysMigrateModelList(List<SysMigrateModel> sysMigrateModelList) throws Exception;

    public int deleteSysMigrateModelById(String id) throws Exception;

    public int deleteSysMigrateModelByIds(String[] ids) throws Exception;

    public int deleteSysMigrateModelList(List<String> idlist) throws Exception;

    /**
     * Cascade counterpart of deleteSysMigrateModelById; it takes a single model id and returns an
     * int.
     */
    int deleteCascade(String id) throws Exception;

    /**
     * Takes the model and its whole detail list in one call and returns a String-to-String map
     * rather than a single key.
     */
    Map<String,String> saveCascade(SysMigrateModel model, List<SysMigrateModelDetail> details) throws Exception;

    /**
     * Finds models through a task id, which links models to migration tasks.
     */
    public List<SysMigrateModel> queryByTaskId(String taskId) throws Exception;

    /**
     * This method and isValidDateField declare no checked exception, unlike every other method
     * here; the script check returns a String.
     */
    public String validSqlScript(String sqlScript) ;

    /**
     * Returns a boxed Boolean, so callers that unbox the result depend on the implementation never
     * returning null.
     */
    public Boolean  isValidDateField(String fieldName);
}
