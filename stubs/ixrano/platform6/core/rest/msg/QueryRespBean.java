package ixrano.platform6.core.rest.msg;

import ixrano.platform6.core.mybatis.pagehelper.Page;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Stand-in for the platform's query answer: a page of rows and its figures.
 * In JSON the rows come before the figures, so that reading them back keeps the figures.
 */
@JsonPropertyOrder({"result", "pageParameter"})
public class QueryRespBean<T> {

    private PageParameter pageParameter = new PageParameter();
    private List<T> result;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }

    public List<T> getResult() {
        return result;
    }

    /** Takes the rows and the page's figures. */
    public void setResult(Page<T> page) {
        this.result = page;
        pageParameter.setPage(page.getPageNum());
        pageParameter.setRows(page.getPageSize());
        pageParameter.setTotalCount(page.getTotal());
        pageParameter.setTotalPage(page.getPages());
    }
}
