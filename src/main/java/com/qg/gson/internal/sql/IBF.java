package com.qg.gson.internal.sql;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.torrelia.login.GsonAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Google Gson sql支持工具
 * Sql type adapters
 */
public final class IBF {

    /**
     * java.sql是否可用
     */
    public static final boolean QJZ;
    /**
     * java.sql.Date的日期类型，java.sql不可用时为null
     */
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> E1N;
    /**
     * java.sql.Timestamp的日期类型，java.sql不可用时为null
     */
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SIH;
    /**
     * java.sql.Date的Adapter工厂，java.sql不可用时为null
     */
    public static GsonAdapterFactory X2Z;
    /**
     * java.sql.Time的Adapter工厂，java.sql不可用时为null
     */
    public static GsonAdapterFactory NY1;
    /**
     * java.sql.Timestamp的Adapter工厂，java.sql不可用时为null
     */
    public static GsonAdapterFactory VQR;

    static {
        boolean sqlAvailable;
        try {
            // Probing for java.sql.Date means the sql adapters are only set up where java.sql
            // exists. Without it every field below stays null, so callers must check QJZ first.
            Class.forName("java.sql.Date");
            sqlAvailable = true;
        } catch (ClassNotFoundException e) {
            sqlAvailable = false;
        }
        QJZ = sqlAvailable;

        if (QJZ) {
            // The conversion goes through epoch milliseconds. For example, a java.util.Date at 0
            // ms becomes a java.sql.Date at 0 ms.
            E1N = new DefaultDateTypeAdapter.DateType<Date>(Date.class) {
                @Override protected Date deserialize(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            // The Timestamp is built from getTime, so it carries millisecond precision only.
            SIH = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
                @Override protected Timestamp deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };

            // These are reached only inside this branch, so the sql adapter classes are not
            // initialized when java.sql is absent.
            X2Z = SqlDateTypeAdapter.E1N;
            NY1 = SqlTimeTypeAdapter.E1N;
            VQR = SqlTimestampTypeAdapter.E1N;
        } else {
            E1N = null;
            SIH = null;
            X2Z = null;
            NY1 = null;
            VQR = null;
        }
    }
}
