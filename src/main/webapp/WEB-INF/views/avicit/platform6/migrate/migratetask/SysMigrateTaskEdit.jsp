<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>迁移任务</title>
</head>
<body>
<h1>迁移任务</h1>
<form id="task">
    <input type="hidden" name="id" value="<c:out value='${task.id}'/>">
    <input type="hidden" name="lastUpdateDateString" value="<c:out value='${task.lastUpdateDateString}'/>">
    <p>名称 <input name="name" value="<c:out value='${task.name}'/>"></p>
    <p>目标数据库
        <select name="dbId" required>
            <c:forEach items="${dbList}" var="db">
                <option value="<c:out value='${db.id}'/>" ${db.id == task.dbId ? 'selected' : ''}><c:out value="${db.dbName}"/></option>
            </c:forEach>
        </select>
    </p>
    <p>数据开始时间 <input type="date" name="dataStartDate" required value="<c:out value='${task.dataStartDateDisplay}'/>"></p>
    <p>数据结束时间 <input type="date" name="dataEndDate" required value="<c:out value='${task.dataEndDateDisplay}'/>"></p>
    <p>执行类型
        <%-- 定时执行时必须填写执行时间 --%>
        <select name="execType" onchange="this.form.elements.execDate.required = this.value === '2'">
            <option value="1" ${task.execType == '2' ? '' : 'selected'}>手动执行</option>
            <option value="2" ${task.execType == '2' ? 'selected' : ''}>定时执行</option>
        </select>
        执行时间 <input type="datetime-local" name="execDate" ${task.execType == '2' ? 'required' : ''} value="<c:out value='${fn:replace(task.execDateDisplay, " ", "T")}'/>">
    </p>
    <p>迁移模型</p>
    <c:forEach items="${taskModelList}" var="model">
        <label><input type="checkbox" name="modelId" value="<c:out value='${model.id}'/>" checked><c:out value="${model.name}"/></label><br>
    </c:forEach>
    <c:forEach items="${modelList}" var="model">
        <label><input type="checkbox" name="modelId" value="<c:out value='${model.id}'/>"><c:out value="${model.name}"/></label><br>
    </c:forEach>
    <p><button type="submit">保存</button> <span id="message"></span></p>
</form>
<script>
    document.getElementById('task').addEventListener('submit', function (event) {
        event.preventDefault();
        var form = event.target;
        var task = {};
        ['id', 'lastUpdateDateString', 'name', 'dbId', 'dataStartDate', 'dataEndDate', 'execType'].forEach(function (name) {
            task[name] = form.elements[name].value;
        });
        task.execDate = form.elements.execDate.value ? form.elements.execDate.value.replace('T', ' ') + ':00' : null;
        var modelTasks = Array.prototype.map.call(form.querySelectorAll('input[name=modelId]:checked'),
            function (box) { return {modelId: box.value}; });
        // 至少选择一个迁移模型才提交
        if (modelTasks.length === 0) {
            document.getElementById('message').textContent = '请选择迁移模型';
            return;
        }
        var action = task.id ? 'update' : 'save';
        fetch('${pageContext.request.contextPath}/migrate/sysMigrateTaskController/' + action, {
            method: 'POST',
            body: new URLSearchParams({taskData: JSON.stringify(task), modelTaskData: JSON.stringify(modelTasks)})
        }).then(function (response) { return response.json(); }).then(function (answer) {
            document.getElementById('message').textContent = answer.flag + (answer.result ? ' ' + answer.result : '');
        });
    });
</script>
</body>
</html>
