package ixrano.platform6.migrate.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迁移模型详情Dao 类。
 */
@MyBatisRepository
public interface SysMigrateModelDetailDao {
    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return 分页查询列表数据
     */
    Page<SysMigrateModelDetail> searchSysMigrateModelDetailByPage(@Param("bean") SysMigrateModelDetail bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return  分页查询列表数据
     */
    Page<SysMigrateModelDetail> searchSysMigrateModelDetailByPageOr(@Param("bean") SysMigrateModelDetail bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据查询条件获取对应的数据
     * @param bean 查询对象
     * @return 查询获取的列表数据
     */
    List<SysMigrateModelDetail> searchSysMigrateModelDetail(SysMigrateModelDetail bean);

    /**
     * 根据id获取对应的数据
     * @param id 对象id
     * @return 查询获取的对象
     */
    SysMigrateModelDetail findSysMigrateModelDetailById(String id);

    /**
     * 插入对象
     * @param bean 对象数据
     * @return 操作结果
     */
    int insertSysMigrateModelDetail(SysMigrateModelDetail bean);

    /**
     * 新增多个对象
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int insertSysMigrateModelDetailList(List<SysMigrateModelDetail> dtoList);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将保持原值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateModelDetailSensitive(SysMigrateModelDetail bean);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将设置空值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateModelDetailAll(SysMigrateModelDetail bean);

    /**
     * 批量更新，非空白更新
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int updateSysMigrateModelDetailList(@Param("dtoList") List<SysMigrateModelDetail> dtoList);


    /**
     * 根据ID删除对象
     * @param id 对象id
     * @return 删除结果
     */
    int deleteSysMigrateModelDetailById(String id);

    /**
     * 批量删除对象数据
     * @param ids 对象id列表
     * @return 删除结果
     */
    int deleteSysMigrateModelDetailList(List<String> ids);

    /**
     * 根据迁移模型id删除迁移模型详情
     * @param modelId 迁移模型id
     * @return 删除结果
     */
    int deleteSysMigrateModelDetailByModelId(String modelId);
}
