/*
 * Holds the package's custom permission names as string constants, so code can refer to them by
 * field.
 */
package c.com.rongreporter2;

public final class Manifest {

    /**
     * Each value is the package name, then ".permission.", then the field's own name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "c.com.rongreporter2.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "c.com.rongreporter2.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "c.com.rongreporter2.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "c.com.rongreporter2.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "c.com.rongreporter2.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "c.com.rongreporter2.permission.PUSH_WRITE_PROVIDER";
    }
}
