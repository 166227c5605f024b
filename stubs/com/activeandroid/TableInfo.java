// Stand-in for ActiveAndroid (not served): a Model class's table, columns and DDL.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TableInfo {
    final String name;
    final List<Field> fields = new ArrayList<Field>();

    TableInfo(Class<? extends Model> type) {
        name = type.getAnnotation(Table.class).name();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
    }

    static String columnName(Field f) {
        return f.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> t) {
        // float and double fields become TEXT columns here; ActiveAndroid stores them as REAL.
        return t == int.class || t == long.class || t == boolean.class ? "INTEGER" : "TEXT";
    }

    /** CREATE TABLE first, then one CREATE INDEX per index group. */
    List<String> ddl() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> unique = new LinkedHashMap<String, List<String>>();
        Map<String, Column.ConflictAction> uniqueAction = new LinkedHashMap<String, Column.ConflictAction>();
        Map<String, List<String>> indexes = new LinkedHashMap<String, List<String>>();
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(f.getType()));
            String[] groups = column.uniqueGroups();
            for (int i = 0; i < groups.length; i++) {
                group(unique, groups[i]).add(column.name());
                Column.ConflictAction[] actions = column.onUniqueConflicts();
                uniqueAction.put(groups[i], i < actions.length ? actions[i] : Column.ConflictAction.FAIL);
            }
            // Column.index() is never read, so a column marked only with it gets no index here,
            // unlike ActiveAndroid.
            for (String g : column.indexGroups()) {
                group(indexes, g).add(column.name());
            }
        }
        for (Map.Entry<String, List<String>> e : unique.entrySet()) {
            sql.append(", CONSTRAINT ").append(e.getKey()).append(" UNIQUE(").append(join(e.getValue()))
                    .append(") ON CONFLICT ").append(uniqueAction.get(e.getKey()).name());
        }
        List<String> statements = new ArrayList<String>();
        statements.add(sql.append(")").toString());
        for (Map.Entry<String, List<String>> e : indexes.entrySet()) {
            statements.add("CREATE INDEX IF NOT EXISTS " + e.getKey() + " ON " + name + " (" + join(e.getValue()) + ")");
        }
        return statements;
    }

    private static List<String> group(Map<String, List<String>> groups, String key) {
        List<String> list = groups.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            groups.put(key, list);
        }
        return list;
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(sb.length() == 0 ? "" : ", ").append(n);
        }
        return sb.toString();
    }
}
