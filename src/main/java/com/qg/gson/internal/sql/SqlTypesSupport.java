/*
 * Checks once, when the class loads, whether java.sql is present, and publishes the SQL date
 * support to match. If it is present, two DateType instances rebuild java.sql.Date and Timestamp
 * from a java.util.Date's milliseconds, and the three adapter factories from this package are
 * exposed. If it is absent, every one of those fields is null. Only SUPPORTS_SQL_TYPES is final;
 * the others are plain public statics assigned in the static block.
 */
package com.qg.gson.internal.sql;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.torrelia.login.GsonAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Google Gson sql支持工具
 * Sql type adapters
 */
public final class SqlTypesSupport {

    /**
     * java.sql是否可用
     */
    public static final boolean SUPPORTS_SQL_TYPES;
    /**
     * java.sql.Date的日期类型，java.sql不可用时为null
     */
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> DATE_DATE_TYPE;
    /**
     * java.sql.Timestamp的日期类型，java.sql不可用时为null
     */
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> TIMESTAMP_DATE_TYPE;
    /**
     * java.sql.Date的Adapter工厂，java.sql不可用时为null
     */
    public static GsonAdapterFactory DATE_FACTORY;
    /**
     * java.sql.Time的Adapter工厂，java.sql不可用时为null
     */
    public static GsonAdapterFactory TIME_FACTORY;
    /**
     * java.sql.Timestamp的Adapter工厂，java.sql不可用时为null
     */
    public static GsonAdapterFactory TIMESTAMP_FACTORY;

    static {
        // A local variable is needed because a static final field may be assigned only once, and
        // assigning it in both the try and the catch would not compile.
        boolean sqlAvailable;
        try {
            // Probing for java.sql.Date means the sql adapters are only set up where java.sql
            // exists. Without it every field below stays null, so callers must check SUPPORTS_SQL_TYPES first.
            Class.forName("java.sql.Date");
            sqlAvailable = true;
        } catch (ClassNotFoundException e) {
            sqlAvailable = false;
        }
        SUPPORTS_SQL_TYPES = sqlAvailable;

        if (SUPPORTS_SQL_TYPES) {
            // deserialize receives an already parsed java.util.Date and keeps only its millisecond
            // value, so the result has no more precision than that.
            DATE_DATE_TYPE = new DefaultDateTypeAdapter.DateType<Date>(Date.class) {
                @Override protected Date deserialize(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            TIMESTAMP_DATE_TYPE = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
                @Override protected Timestamp deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };

            // These reads touch the adapter classes' static fields, so those classes are
            // initialised only in this branch.
            DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
            TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
        } else {
            DATE_DATE_TYPE = null;
            TIMESTAMP_DATE_TYPE = null;
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }
}
