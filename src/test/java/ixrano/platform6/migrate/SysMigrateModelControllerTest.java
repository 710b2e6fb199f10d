/*
 * Drives the model controller over HTTP with TestRestTemplate through the ControllerCalls helper:
 * saving a model with its SQL details, listing models, updating with a version stamp, deleting and
 * checking SQL scripts and date fields. A model's details are sent as a JSON array; entries with
 * an id rewrite existing details, and entries without one are added. The update tests depend on
 * the lastUpdateDateString returned by an earlier save. The script checks are read through the
 * result codes "0", "1" and "2", and through a probe table and function that show whether checking
 * a script left any write behind.
 */
package ixrano.platform6.migrate;

import static ixrano.platform6.migrate.ControllerCalls.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.service.SysMigrateModelTaskService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/** The model controller over HTTP, through the REST resources, on MariaDB. */
@MigrateTest
class SysMigrateModelControllerTest {

    /**
     * Base path of the model controller's resources; each call appends the action name.
     */
    private static final String M = "/migrate/sysMigrateModelController/";

    @Autowired
    private TestRestTemplate http;
    @Autowired
    private SysMigrateModelTaskService modelTaskService;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Builds a fresh helper over the injected TestRestTemplate for each call.
     */
    private ControllerCalls calls() {
        return new ControllerCalls(http);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> save(String model, Object... details) throws Exception {
        Map<String, Object> answer = calls().post(M + "saveMigrateModelData",
                "modelData", model, "modelDetailData", json(List.of(details)));
        assertEquals("success", answer.get("flag"));
        return (Map<String, String>) answer.get("result");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> details(String modelId) throws Exception {
        return (List<Map<String, Object>>) calls().post(M + "getMigrateModelDetailData", "id", modelId).get("data");
    }

    /**
     * Two branches are needed because Map.of rejects null values: without an id the entry is a new
     * detail, and with one it rewrites the stored detail.
     */
    private static Map<String, Object> detail(Object id, int sqlNo, String sql) {
        return id == null ? Map.of("sqlNo", sqlNo, "sqlScript", sql, "sqlExecType", "1", "dateField", "T.D")
                : Map.of("id", id, "sqlNo", sqlNo, "sqlScript", sql, "sqlExecType", "1", "dateField", "T.D");
    }

    @Test
    @SuppressWarnings("unchecked")
    void savesListsAndUpdatesModels() throws Exception {
        Map<String, String> first = save("{\"name\":\"model one\"}",
                detail(null, 1, "SELECT * FROM A"), detail(null, 2, "SELECT * FROM B"));
        Map<String, String> second = save("{\"name\":\"model two\"}", detail(null, 1, "SELECT * FROM C"));
        // The version stamp is text precise to the second, for example "2026-01-31 10:00:00".
        assertTrue(first.get("lastUpdateDateString").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        List<Map<String, Object>> models = (List<Map<String, Object>>) calls().post(M + "getMigrateModelData").get("data");
        List<Object> ids = models.stream().map(model -> model.get("id")).collect(Collectors.toList());
        assertTrue(ids.containsAll(List.of(first.get("id"), second.get("id"))));

        List<Map<String, Object>> saved = details(first.get("id"));
        assertEquals(List.of("SELECT * FROM A", "SELECT * FROM B"),
                saved.stream().map(d -> d.get("sqlScript")).collect(Collectors.toList()));

        // The update carries the model's id and the stamp from the first save; the controller
        // compares that stamp with the stored one.
        String model = json(Map.of("id", first.get("id"), "name", "model one",
                "lastUpdateDateString", first.get("lastUpdateDateString")));
        // Stamps have one-second precision, so the sleep makes the update's new stamp differ from
        // the old one; without it, resending the old stamp below could still match.
        Thread.sleep(1000);
        // The saved B detail keeps its id under sqlNo 1 with a new script, D is added, and A is
        // not sent, so afterwards only B2 and D remain.
        Map<String, String> updated = save(model, detail(saved.get(1).get("id"), 1, "SELECT * FROM B2"),
                detail(null, 2, "SELECT * FROM D"));
        assertEquals(first.get("id"), updated.get("id"));
        assertEquals(List.of("SELECT * FROM B2", "SELECT * FROM D"),
                details(first.get("id")).stream().map(d -> d.get("sqlScript")).collect(Collectors.toList()));

        // Resending the now stale stamp gives "-1" in updateReuslt, and the details stay at 2, so
        // the E detail was not added.
        assertEquals("-1", save(model, detail(null, 3, "SELECT * FROM E")).get("updateReuslt"));
        assertEquals(2, details(first.get("id")).size());
    }

    @Test
    void deletesModelsThatNoTaskUses() throws Exception {
        String unused = save("{\"name\":\"unused\"}", detail(null, 1, "SELECT * FROM A")).get("id");
        // This model is linked to a task through the model-task service, which is what blocks its
        // deletion.
        String used = save("{\"name\":\"used\"}", detail(null, 1, "SELECT * FROM A")).get("id");
        SysMigrateModelTask link = new SysMigrateModelTask();
        link.setTaskId("some task");
        link.setModelId(used);
        modelTaskService.insertSysMigrateModelTask(link);

        // Deleting a linked model answers 1 and keeps its detail; deleting an unused one answers 0
        // and removes its details.
        assertEquals(1, calls().post(M + "deleteMirgateMode", "id", used).get("result"));
        assertEquals(1, details(used).size());
        assertEquals(0, calls().post(M + "deleteMirgateMode", "id", unused).get("result"));
        assertTrue(details(unused).isEmpty());
    }

    @Test
    void checksSqlScriptsAndDateFields() throws Exception {
        // Expected codes: "0" for a runnable SELECT, "1" for a statement that is not a query, "2"
        // for one that fails, such as an unknown table or a SELECT chained with a CREATE TABLE.
        assertEquals("0", calls().post(M + "checkSqlScript", "sqlScript", "select id, name from sys_migrate_model where name = 'x'").get("result"));
        assertEquals("1", calls().post(M + "checkSqlScript", "sqlScript", "DELETE FROM sys_migrate_model").get("result"));
        assertEquals("2", calls().post(M + "checkSqlScript", "sqlScript", "SELECT * FROM no_such_table").get("result"));
        assertEquals("2", calls().post(M + "checkSqlScript", "sqlScript",
                "SELECT * FROM sys_migrate_model WHERE 1=1; CREATE TABLE chained_probe (a INT)").get("result"));
        // The date field is given as table.column; "false" for chained_probe.a shows that the
        // chained CREATE TABLE above left no table behind, while a real column gives "true" and an
        // unknown one "false".
        assertEquals("false", calls().post(M + "checkDateField", "dateField", "chained_probe.a").get("result"));
        assertEquals("true", calls().post(M + "checkDateField", "dateField", "sys_migrate_task.exec_date").get("result"));
        assertEquals("false", calls().post(M + "checkDateField", "dateField", "sys_migrate_task.no_such_field").get("result"));
    }

    @Test
    void checksSqlScriptsByTheirWordsWithoutWriting() throws Exception {
        // Both expect "0": an ORDER BY clause, or an alias that holds "where" inside a longer
        // word, does not change the classification.
        assertEquals("0", calls().post(M + "checkSqlScript", "sqlScript", "SELECT * FROM sys_migrate_model ORDER BY name").get("result"));
        assertEquals("0", calls().post(M + "checkSqlScript", "sqlScript", "SELECT name AS nowhere_flag FROM sys_migrate_model").get("result"));

        // The probe table is emptied first so that the count below reflects only the check; the
        // function inserts a row each time it is called.
        jdbc.execute("CREATE TABLE IF NOT EXISTS written_probe (n INT)");
        jdbc.execute("DELETE FROM written_probe");
        jdbc.execute("CREATE OR REPLACE FUNCTION write_probe() RETURNS INT MODIFIES SQL DATA"
                + " BEGIN INSERT INTO written_probe VALUES (1); RETURN 1; END");
        // The SELECT calls the writing function, and a count of 0 afterwards shows that checking
        // the script left no row in the probe table.
        calls().post(M + "checkSqlScript", "sqlScript", "SELECT COUNT(*), write_probe() FROM sys_migrate_model");
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM written_probe", Integer.class));
    }
}
