package runtime;

/**
 * Function type that reports its arity, the number of parameters it accepts.
 */
public interface ArityFunction<R>
extends o9.a_2<R> {
    public int getArity();
}
