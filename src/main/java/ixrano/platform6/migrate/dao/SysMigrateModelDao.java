package ixrano.platform6.migrate.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.migrate.dto.SysMigrateModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迁移模型Dao 类。
 */
@MyBatisRepository
public interface SysMigrateModelDao {
    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return 分页查询列表数据
     */
    Page<SysMigrateModel> searchSysMigrateModelByPage(@Param("bean") SysMigrateModel bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return  分页查询列表数据
     */
    Page<SysMigrateModel> searchSysMigrateModelByPageOr(@Param("bean") SysMigrateModel bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据查询条件获取对应的数据
     * @param bean 查询对象
     * @return 查询获取的列表数据
     */
    List<SysMigrateModel> searchSysMigrateModel(SysMigrateModel bean);

    /**
     * 根据id获取对应的数据
     * @param id 对象id
     * @return 查询获取的对象
     */
    SysMigrateModel findSysMigrateModelById(String id);

    /**
     * 插入对象
     * @param bean 对象数据
     * @return 操作结果
     */
    int insertSysMigrateModel(SysMigrateModel bean);

    /**
     * 新增多个对象
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int insertSysMigrateModelList(List<SysMigrateModel> dtoList);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将保持原值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateModelSensitive(SysMigrateModel bean);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将设置空值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateModelAll(SysMigrateModel bean);

    /**
     * 批量更新，非空白更新
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int updateSysMigrateModelList(@Param("dtoList") List<SysMigrateModel> dtoList);


    /**
     * 根据ID删除对象
     * @param id 对象id
     * @return 删除结果
     */
    int deleteSysMigrateModelById(String id);

    /**
     * 批量删除对象数据
     * @param ids 对象id列表
     * @return 删除结果
     */
    int deleteSysMigrateModelList(List<String> ids);
}
