-- 数据迁移模块的表（MariaDB），启动时不存在则创建。
-- 二进制排序规则：查询区分大小写，*IgnoreUpperLowerCase 查询除外。

CREATE TABLE IF NOT EXISTS sys_migrate_db (
    id                 VARCHAR(50)  NOT NULL PRIMARY KEY,
    db_name            VARCHAR(100),
    db_type            VARCHAR(20),
    db_ip              VARCHAR(100),
    db_port            VARCHAR(10),
    db_user            VARCHAR(100),
    db_pass            VARCHAR(100),
    db_usage           VARCHAR(2),
    sys_application_id VARCHAR(50),
    org_identity       VARCHAR(50),
    creation_date      DATETIME,
    created_by         VARCHAR(50),
    last_update_date   DATETIME,
    last_updated_by    VARCHAR(50)
) DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;

CREATE TABLE IF NOT EXISTS sys_migrate_model (
    id                 VARCHAR(50)  NOT NULL PRIMARY KEY,
    name               VARCHAR(200),
    sys_application_id VARCHAR(50),
    org_identity       VARCHAR(50),
    creation_date      DATETIME,
    created_by         VARCHAR(50),
    last_update_date   DATETIME,
    last_updated_by    VARCHAR(50)
) DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;

CREATE TABLE IF NOT EXISTS sys_migrate_model_detail (
    id                 VARCHAR(50)  NOT NULL PRIMARY KEY,
    model_id           VARCHAR(50),
    sql_no             BIGINT,
    sql_script         TEXT,
    sql_exec_type      VARCHAR(2),
    date_field         VARCHAR(200),
    sys_application_id VARCHAR(50),
    org_identity       VARCHAR(50),
    creation_date      DATETIME,
    created_by         VARCHAR(50),
    last_update_date   DATETIME,
    last_updated_by    VARCHAR(50)
) DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;

CREATE TABLE IF NOT EXISTS sys_migrate_model_task (
    id                 VARCHAR(50)  NOT NULL PRIMARY KEY,
    task_id            VARCHAR(50),
    model_id           VARCHAR(50),
    sys_application_id VARCHAR(50),
    org_identity       VARCHAR(50),
    creation_date      DATETIME,
    created_by         VARCHAR(50),
    last_update_date   DATETIME,
    last_updated_by    VARCHAR(50)
) DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;

CREATE TABLE IF NOT EXISTS sys_migrate_task (
    id                 VARCHAR(50)  NOT NULL PRIMARY KEY,
    name               VARCHAR(200),
    db_id              VARCHAR(50),
    data_start_date    DATE,
    data_end_date      DATE,
    exec_type          VARCHAR(2),
    exec_date          DATETIME,
    exec_status        VARCHAR(2),
    sys_application_id VARCHAR(50),
    org_identity       VARCHAR(50),
    creation_date      DATETIME,
    created_by         VARCHAR(50),
    last_update_date   DATETIME,
    last_updated_by    VARCHAR(50)
) DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;

CREATE TABLE IF NOT EXISTS sys_migrate_task_log (
    id                 VARCHAR(50)  NOT NULL PRIMARY KEY,
    task_id            VARCHAR(50),
    exec_result        VARCHAR(2),
    exec_user          VARCHAR(50),
    db_id              VARCHAR(50),
    data_start_date    DATE,
    data_end_date      DATE,
    exec_type          VARCHAR(2),
    exec_date          DATETIME,
    exec_status        VARCHAR(2),
    exception          TEXT,
    info               TEXT,
    sys_application_id VARCHAR(50),
    org_identity       VARCHAR(50),
    creation_date      DATETIME,
    created_by         VARCHAR(50),
    last_update_date   DATETIME,
    last_updated_by    VARCHAR(50)
) DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;
