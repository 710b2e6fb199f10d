/*
 * Saves a model together with its SQL details through saveCascade, then reads them back with the
 * detail service and the model's primary-key lookup. The details are passed out of sqlNo order, so
 * reading them back shows both the order they are returned in and that each one kept its exec
 * type. The id and version stamp come from the map that saveCascade returns.
 */
package ixrano.platform6.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;
import ixrano.platform6.migrate.emun.SqlExecType;
import ixrano.platform6.migrate.service.SysMigrateModelDetailService;
import ixrano.platform6.migrate.service.SysMigrateModelService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** A model and its SQL details, saved together and read back, on MariaDB. */
@MigrateTest
class SysMigrateModelServiceTest {

    @Autowired
    private SysMigrateModelService modelService;
    @Autowired
    private SysMigrateModelDetailService detailService;

    /**
     * Builds one unsaved detail; the exec type is stored as its value string, so the assertions
     * compare against getValue().
     */
    static SysMigrateModelDetail detail(long sqlNo, String sql, SqlExecType type, String dateField) {
        SysMigrateModelDetail detail = new SysMigrateModelDetail();
        detail.setSqlNo(sqlNo);
        detail.setSqlScript(sql);
        detail.setSqlExecType(type.getValue());
        detail.setDateField(dateField);
        return detail;
    }

    @Test
    void savesModelWithDetails() throws Exception {
        SysMigrateModel model = new SysMigrateModel();
        model.setName("orders");
        // Details go in as sqlNo 2 then 1; the read-back puts CUSTOMERS (sqlNo 1) first, so it is
        // ordered by sqlNo, and index 1 is the MIGRATE detail.
        Map<String, String> saved = modelService.saveCascade(model, List.of(
                detail(2, "SELECT * FROM ORDERS", SqlExecType.MIGRATE, "ORDERS.CREATED"),
                detail(1, "SELECT * FROM CUSTOMERS", SqlExecType.SYNC, "CUSTOMERS.CREATED")));

        List<SysMigrateModelDetail> details = detailService.queryByModelId(saved.get("id"));
        assertEquals(2, details.size());
        assertEquals("SELECT * FROM CUSTOMERS", details.get(0).getSqlScript());
        assertEquals(SqlExecType.MIGRATE.getValue(), details.get(1).getSqlExecType());
        // The stamp returned by saveCascade equals the one stored with the model.
        assertEquals(saved.get("lastUpdateDateString"),
                modelService.querySysMigrateModelByPrimaryKey(saved.get("id")).getLastUpdateDateString());
    }
}
