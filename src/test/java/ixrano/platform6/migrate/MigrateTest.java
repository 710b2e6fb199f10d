package ixrano.platform6.migrate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.test.context.SpringBootTest;

/**
 * The application on a random port (so that RestClient calls it for real), on a database of its own
 * on the local MariaDB, created when absent, with the application's own connection options.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/platform6_test?createDatabaseIfNotExist=true"
                + "&${platform6.datasource.options}")
@interface MigrateTest {
}
