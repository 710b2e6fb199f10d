package ixrano.platform6;

import ixrano.platform6.core.mybatis.MyBatisRepository;

import javax.ws.rs.Path;

import org.glassfish.jersey.server.ResourceConfig;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * Stand-in for the platform6 host application (the start): it hosts the migrate module as the platform would.
 * Spring MVC serves the controllers (JSP views under /WEB-INF/views/), Jersey serves the REST resources
 * under /api (spring.jersey.application-path), MyBatis maps the interfaces annotated with @MyBatisRepository.
 */
@SpringBootApplication(scanBasePackages = "ixrano.platform6")
@MapperScan(basePackages = "ixrano.platform6", annotationClass = MyBatisRepository.class)
public class Platform6Application implements EnvironmentAware {

    private static Environment environment;

    public static void main(String[] args) {
        SpringApplication.run(Platform6Application.class, args);
    }

    /** The REST resources: every bean of the context annotated with @Path. */
    @Bean
    public ResourceConfig jerseyConfig(ApplicationContext context) {
        ResourceConfig config = new ResourceConfig();
        context.getBeansWithAnnotation(Path.class).values().forEach(config::register);
        return config;
    }

    @Override
    public void setEnvironment(Environment env) {
        environment = env;
    }

    /** A setting of application.properties, placeholders resolved at the time of the call. */
    public static String setting(String key) {
        return environment.getProperty(key);
    }
}
