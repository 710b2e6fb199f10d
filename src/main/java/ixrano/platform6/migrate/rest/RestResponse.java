/*
 * Runs a service call for the REST resources and packs the outcome into a ResponseMsg, so every
 * endpoint reports failures the same way instead of throwing.
 */
package ixrano.platform6.migrate.rest;

import ixrano.platform6.core.rest.msg.ResponseMsg;

import java.util.concurrent.Callable;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述: 调用服务并封装REST返回结果：成功时retCode为200，服务异常时为500并带异常信息
 */
final class RestResponse {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestResponse.class);

    private RestResponse() {
    }

    static <T> ResponseMsg<T> of(Callable<T> service) {
        ResponseMsg<T> responseMsg = new ResponseMsg<>();
        try {
            // The call runs before retCode is set, so "200" is written only after the body was
            // produced.
            responseMsg.setResponseBody(service.call());
            responseMsg.setRetCode(String.valueOf(Response.Status.OK.getStatusCode()));
        } catch (Exception e) {
            LOGGER.error("调用服务出错：", e);
            responseMsg.setRetCode(String.valueOf(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()));
            responseMsg.setErrorDesc(e.getMessage());
        }
        return responseMsg;
    }
}
