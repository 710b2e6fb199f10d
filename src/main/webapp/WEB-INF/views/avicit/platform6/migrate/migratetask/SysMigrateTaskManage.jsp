<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>迁移任务管理</title>
</head>
<body>
<h1>迁移任务管理</h1>
<p><a href="${pageContext.request.contextPath}/migrate/sysMigrateTaskController/initAddData">新增任务</a></p>
<table id="tasks" border="1">
    <thead>
    <tr><th>名称</th><th>目标数据库</th><th>数据开始时间</th><th>数据结束时间</th><th>执行类型</th><th>执行时间</th><th>执行状态</th></tr>
    </thead>
    <tbody></tbody>
</table>
<script>
    var base = '${pageContext.request.contextPath}/migrate/sysMigrateTaskController/';
    fetch(base + 'getSysMigrateTasksByPage?page=1&rows=100&sidx=name&sord=asc')
        .then(function (response) { return response.json(); })
        .then(function (grid) {
            var body = document.querySelector('#tasks tbody');
            grid.rows.forEach(function (task) {
                var row = body.insertRow();
                var link = document.createElement('a');
                link.href = base + 'initEditData/' + task.id;
                link.textContent = task.name;
                row.insertCell().appendChild(link);
                [task.dbName, task.dataStartDate, task.dataEndDate, task.execType, task.execDate, task.execStatus].forEach(function (value) {
                    row.insertCell().textContent = value == null ? '' : value;
                });
            });
        });
</script>
</body>
</html>
