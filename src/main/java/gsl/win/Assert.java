package gsl.win;

/**
*  Program for testing assertions, which are normally used
* to detect coding errors.
* All of the methods throw IllegalArgumentException on error.
*/
class Assert {
    /**
     * Every failed check throws the unchecked IllegalArgumentException, which the AnyButton
     * constructor catches and logs.
     */
    public static void notFalse(boolean truth) throws IllegalArgumentException {
        if (!truth) throw new IllegalArgumentException("argument was not true");
    }
    public static void notNull(Object o) throws IllegalArgumentException {
        if (o==null) throw new IllegalArgumentException("argument was null");
    }
    public static void notFalse(boolean truth, String s) throws IllegalArgumentException {
        if (!truth) throw new IllegalArgumentException(s);
    }
    public static void notNull(Object o, String s) throws IllegalArgumentException {
        if (o==null) throw new IllegalArgumentException(s);
    }
}
