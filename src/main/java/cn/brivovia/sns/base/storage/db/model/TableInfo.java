package cn.brivovia.sns.base.storage.db.model;

/**
 * The cache table of one class: its name and its id column.
 */
public class TableInfo {

    public final String tableName;
    public final Column primaryKey;

    /** A column of a cache table. */
    public static class Column {
        public final String columnName;

        public Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public TableInfo(Class<?> clazz) {
        this.tableName = clazz.getSimpleName();
        this.primaryKey = new Column("id");
    }
}
