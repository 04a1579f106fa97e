/*
 * Holds two untyped values in final fields, printed as (fst,snd).
 */
package lab3test;

public class Pair {
	public final Object fst;
	public final Object snd;
	public Pair(Object fst, Object snd) {
		this.fst = fst;
		this.snd = snd;
	}
	public String toString() {
		return "("+fst+","+snd+")";
	}
}
