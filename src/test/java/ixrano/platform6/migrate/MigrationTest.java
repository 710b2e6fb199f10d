/*
 * Runs whole migrations from one MySQL database to another on the same local server. Each test
 * starts from freshly created source and target databases holding CUSTOMERS and ORDERS rows placed
 * around a one-month range. Setup leaves exactly one source setting and adds a target setting.
 * task() saves a model through the service and a task through the form endpoint, and migrate()
 * starts it by hand. The tests check which rows end up where, each run's log entry, the task
 * status, the codes for a missing source, bad SQL and a second run, and that an automatic task
 * fires on its own.
 */
package ixrano.platform6.migrate;

import static ixrano.platform6.migrate.ControllerCalls.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.emun.DataBaseType;
import ixrano.platform6.migrate.emun.DataBaseUsageType;
import ixrano.platform6.migrate.emun.ExecResult;
import ixrano.platform6.migrate.emun.ExecStatus;
import ixrano.platform6.migrate.emun.ExecType;
import ixrano.platform6.migrate.emun.MigrateDataResult;
import ixrano.platform6.migrate.emun.SqlExecType;
import ixrano.platform6.migrate.service.SysMigrateDbService;
import ixrano.platform6.migrate.service.SysMigrateModelService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/** MYSQL to MYSQL migrations between two databases of the local MariaDB, through the controller. */
@MigrateTest
class MigrationTest {

    private static final String T = "/migrate/sysMigrateTaskController/";
    private static final String SOURCE = "migrate_source_test";
    private static final String TARGET = "migrate_target_test";

    @Autowired
    private TestRestTemplate http;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private SysMigrateDbService dbService;
    @Autowired
    private SysMigrateModelService modelService;
    @Autowired
    private SysMigrateTaskService taskService;
    @Value("${spring.datasource.url}")
    private String url;
    @Value("${spring.datasource.username}")
    private String user;
    @Value("${spring.datasource.password}")
    private String password;

    private ControllerCalls calls;
    private SysMigrateDb target;

    @BeforeEach
    void setUp() throws Exception {
        calls = new ControllerCalls(http);
        // Both databases are dropped and created again so rows and tables from an earlier test
        // never count against this one.
        for (String db : List.of(SOURCE, TARGET)) {
            jdbc.execute("DROP DATABASE IF EXISTS " + db);
            jdbc.execute("CREATE DATABASE " + db);
        }
        jdbc.execute("CREATE TABLE " + SOURCE + ".CUSTOMERS (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(50), CREATED DATETIME)");
        jdbc.execute("CREATE TABLE " + SOURCE + ".ORDERS (ID BIGINT NOT NULL PRIMARY KEY, AMOUNT DECIMAL(10,2), CREATED DATETIME)");
        // Rows sit around the range: one customer one second before the first day, one at midnight
        // of the first day and one mid-month; one order early in the month, one in the evening of
        // the last day and one at midnight after it.
        jdbc.execute("INSERT INTO " + SOURCE + ".CUSTOMERS VALUES (1, 'before', '2026-02-28 23:59:59'),"
                + " (2, 'first day', '2026-03-01 00:00:00'), (3, 'inside', '2026-03-15 12:00:00')");
        jdbc.execute("INSERT INTO " + SOURCE + ".ORDERS VALUES (10, 1.50, '2026-03-02 10:00:00'),"
                + " (11, 2.25, '2026-03-31 18:30:00'), (12, 3.00, '2026-04-01 00:00:00')");

        SysMigrateDb bySourceUsage = new SysMigrateDb();
        bySourceUsage.setDbUsage(DataBaseUsageType.SOURCE_DB.getValue());
        // Deletes every stored source setting so the run can only pick the one added below;
        // refusesWithoutSourceDatabase depends on that single entry.
        for (SysMigrateDb source : dbService.searchSysMigrateDb(bySourceUsage)) {
            dbService.deleteSysMigrateDbById(source.getId());
        }
        dbService.insertSysMigrateDb(db(SOURCE, DataBaseUsageType.SOURCE_DB));
        target = db(TARGET, DataBaseUsageType.TARGET_DB);
        // The task later sends target.getId() as dbId, so the insert has to leave the generated id
        // on this object.
        dbService.insertSysMigrateDb(target);
    }

    private SysMigrateDb db(String name, DataBaseUsageType usage) {
        // Dropping the "jdbc:" prefix lets URI parse the rest, so host and port come straight from
        // the test URL; a URL without a port would give "-1".
        URI server = URI.create(url.substring("jdbc:".length()));
        SysMigrateDb db = new SysMigrateDb();
        db.setDbName(name);
        db.setDbType(DataBaseType.MYSQL.getValue());
        db.setDbIp(server.getHost());
        db.setDbPort(String.valueOf(server.getPort()));
        db.setDbUser(user);
        db.setDbPass(password);
        db.setDbUsage(usage.getValue());
        return db;
    }

    /** A task of March 2026 on a model that syncs CUSTOMERS and migrates the given SQL on ORDERS. */
    private String task(String ordersSql, ExecType execType, Date execDate) throws Exception {
        // The CUSTOMERS line is a SYNC on CUSTOMERS.CREATED, and the ORDERS line is a MIGRATE on
        // ORDERS.CREATED with the caller's SQL.
        return task(List.of(SysMigrateModelServiceTest.detail(1, "select * from customers", SqlExecType.SYNC, "CUSTOMERS.CREATED"),
                SysMigrateModelServiceTest.detail(2, ordersSql, SqlExecType.MIGRATE, "ORDERS.CREATED")), execType, execDate);
    }

    private String task(List<SysMigrateModelDetail> details, ExecType execType, Date execDate) throws Exception {
        SysMigrateModel model = new SysMigrateModel();
        model.setName("shop " + ComUtil.getId());
        String modelId = modelService.saveCascade(model, details).get("id");
        // A unique name lets the task be found again by name below, since the save answer is only
        // checked for its flag.
        String name = "march " + ComUtil.getId();
        // Copied into a HashMap because Map.of is immutable and execDate may still be added.
        Map<String, Object> task = new java.util.HashMap<>(Map.of("name", name, "dbId", target.getId(),
                "dataStartDate", "2026-03-01", "dataEndDate", "2026-03-31", "execType", execType.getValue()));
        if (execDate != null) {
            task.put("execDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(execDate));
        }
        assertEquals("success", calls.post(T + "save", "taskData", json(task),
                "modelTaskData", json(List.of(Map.of("modelId", modelId)))).get("flag"));
        SysMigrateTask byName = new SysMigrateTask();
        byName.setName(name);
        return taskService.searchSysMigrateTask(byName).get(0).getId();
    }

    private Object migrate(String taskId) throws Exception {
        return calls.post(T + "migrateData", "taskId", taskId).get("result");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> logs(String taskId) throws Exception {
        return (List<Map<String, Object>>) calls.post(T + "getSysMigrateTaskLogByPage",
                "taskId", taskId, "page", "1", "rows", "10").get("rows");
    }

    private List<Object> ids(String table) {
        // INT keys come back as Integer and BIGINT keys as Long, so both are turned into long
        // values to compare with lists such as 2L, 3L.
        return jdbc.queryForList("SELECT ID FROM " + table + " ORDER BY ID").stream()
                .map(row -> ((Number) row.get("ID")).longValue()).collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    void copiesTheRangeAndMovesTheMigratedRows() throws Exception {
        String taskId = task("select * from orders", ExecType.MANUAL, null);
        assertEquals(MigrateDataResult.SUCCESS.getValue(), migrate(taskId));

        // Worked through the range: the sync copies customers 2 and 3 and leaves all three in the
        // source, while the migrate moves orders 10 and 11 out and leaves 12, the one at midnight
        // after the last day.
        assertEquals(List.of(2L, 3L), ids(TARGET + ".CUSTOMERS"));
        assertEquals(List.of(1L, 2L, 3L), ids(SOURCE + ".CUSTOMERS"));
        assertEquals(List.of(10L, 11L), ids(TARGET + ".ORDERS"));
        assertEquals(List.of(12L), ids(SOURCE + ".ORDERS"));
        assertEquals(2.25, ((Number) jdbc.queryForObject("SELECT AMOUNT FROM " + TARGET + ".ORDERS WHERE ID = 11", Object.class)).doubleValue());

        Map<String, Object> log = logs(taskId).get(0);
        assertEquals(ExecResult.SUCCESS.getValue(), log.get("execResult"));
        // The info line names each table with its action and row count, separated by "; ".
        assertEquals("CUSTOMERS:同步2条; ORDERS:迁移2条", log.get("info"));
        assertEquals(ExecType.MANUAL.getValue(), log.get("execType"));
        Map<String, Object> task = (Map<String, Object>) calls.post(T + "getSysMigrateTask", "taskId", taskId).get("data");
        assertEquals(ExecStatus.END.getValue(), task.get("execStatus"));

        // A second run of the same task is refused and writes no further log row.
        assertEquals(MigrateDataResult.TASK_STARTING.getValue(), migrate(taskId));
        assertEquals(1, logs(taskId).size());
        assertEquals("true", calls.post(T + "testDbConnect", "data", json(target)).get("result"));
    }

    @Test
    void keepsKeysLiteralsAndAliasedTables() throws Exception {
        // The binary collation on SKU makes the LIKE case-sensitive, so 'SKU-2' does not match
        // 'sku-%' and only item 1 moves.
        jdbc.execute("CREATE TABLE " + SOURCE + ".ITEMS (ID INT NOT NULL, TENANT VARCHAR(10) NOT NULL, SKU VARCHAR(20) COLLATE utf8mb4_bin,"
                + " CREATED DATETIME, PRIMARY KEY (TENANT, ID), UNIQUE KEY UK_ITEMS_SKU (SKU))");
        jdbc.execute("INSERT INTO " + SOURCE + ".ITEMS VALUES (1, 'a', 'sku-1', '2026-03-05 00:00:00'), (2, 'a', 'SKU-2', '2026-03-06 00:00:00')");
        // The SQL uses the alias i, and the date field names it as I.CREATED, so the alias has to
        // resolve to ITEMS.
        String taskId = task(List.of(SysMigrateModelServiceTest.detail(1, "select i.* from items i where i.sku like 'sku-%'",
                SqlExecType.MIGRATE, "I.CREATED")), ExecType.MANUAL, null);
        assertEquals(MigrateDataResult.SUCCESS.getValue(), migrate(taskId));

        assertEquals(List.of(1L), ids(TARGET + ".ITEMS"));
        assertEquals(List.of(2L), ids(SOURCE + ".ITEMS"));
        // The created target table must keep the primary key columns in the order TENANT, ID, and
        // the unique key on SKU.
        assertEquals(List.of("PRIMARY 0 TENANT", "PRIMARY 0 ID", "UK_ITEMS_SKU 0 SKU"), jdbc.queryForList(
                "SELECT CONCAT_WS(' ', INDEX_NAME, NON_UNIQUE, COLUMN_NAME) FROM information_schema.STATISTICS"
                        + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = 'ITEMS' ORDER BY INDEX_NAME, SEQ_IN_INDEX", String.class, TARGET));
    }

    @Test
    void refusesWithoutSourceDatabase() throws Exception {
        String taskId = task("select * from orders", ExecType.MANUAL, null);
        SysMigrateDb bySourceUsage = new SysMigrateDb();
        bySourceUsage.setDbUsage(DataBaseUsageType.SOURCE_DB.getValue());
        dbService.deleteSysMigrateDbById(dbService.searchSysMigrateDb(bySourceUsage).get(0).getId());

        assertEquals(MigrateDataResult.NO_DATASOURCE.getValue(), migrate(taskId));
        // An empty table list in the target shows nothing was created before the refusal, and all
        // orders stay in the source.
        assertTrue(jdbc.queryForList("SHOW TABLES FROM " + TARGET).isEmpty());
        assertEquals(List.of(10L, 11L, 12L), ids(SOURCE + ".ORDERS"));
    }

    @Test
    void logsTheFailureOfBadSql() throws Exception {
        String taskId = task("select * from no_such_table", ExecType.MANUAL, null);
        assertEquals(MigrateDataResult.EXCEPTION.getValue(), migrate(taskId));

        Map<String, Object> log = logs(taskId).get(0);
        assertEquals(ExecResult.FAIL.getValue(), log.get("execResult"));
        // The stored exception text must name the table in upper case; the message is passed to
        // assertTrue so that a failure shows it.
        assertTrue(((String) log.get("exception")).contains("NO_SUCH_TABLE"), (String) log.get("exception"));
        assertEquals(List.of(10L, 11L, 12L), ids(SOURCE + ".ORDERS"));
    }

    @Test
    void runsAnAutoTaskAtItsTime() throws Exception {
        // Sets the execution time two seconds ahead; the task has to fire by itself, since nothing
        // calls migrate.
        String taskId = task("select * from orders", ExecType.AUTO, new Date(System.currentTimeMillis() + 2000));
        // Polls the log up to 40 times, half a second apart, so for about 20 seconds at most.
        for (int i = 0; i < 40 && logs(taskId).isEmpty(); i++) {
            Thread.sleep(500);
        }
        Map<String, Object> log = logs(taskId).get(0);
        assertEquals(ExecType.AUTO.getValue(), log.get("execType"));
        assertEquals(ExecResult.SUCCESS.getValue(), log.get("execResult"));
        assertEquals(List.of(10L, 11L), ids(TARGET + ".ORDERS"));
    }
}
