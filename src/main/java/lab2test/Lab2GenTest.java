/*
 * Command-line test generator: the constructor parses the arguments, loads the named class from
 * the working directory and looks up its main or pureMain(String[]) method, throwing
 * NoInstanceException after a printed message when any step fails or only the version is asked
 * for. It then feeds Lab2Test's search the candidate next steps for a state: new buys and sells
 * under a fresh name, plus price changes for each existing buyer and seller. Candidate prices come
 * from the state's sorted prices on the same side plus values near the opposite side's min() key.
 */
package lab2test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import testing.MissingClassException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.Reflect;

public class Lab2GenTest extends Lab2Test {

    private static final String version = "1.2";

    /**
     * Builds new-buyer candidates: one BuyAction per candidate price, all sharing the name "P"
     * followed by s.actionAmount().
     */
    private List createPossibleBuyActions(SEState s) {

        List prices = s.buyPrices();
        Collections.sort(prices);
        List ps = Util.integersBetween(prices);
        // When sellers exist, m is the key of s.sellMin(); m and m + 1 are added, plus m / 2 if
        // the list from Util.integersBetween was empty, so with that list empty and m = 9 the
        // candidates are 4, 9, 10.
        if (s.sellers() != 0) {
            int m = (Integer) s.sellMin().key;
            if (ps.size() == 0) {
                ps.add(m / 2);
            }
            ps.add(m);
            ps.add(m + 1);
        }
        String na = "P" + s.actionAmount();
        List bas = new ArrayList();
        // With s.actionAmount() of zero the price list is ignored and a single buy at 65536 is
        // offered.
        if (s.actionAmount() == 0) {
            bas.add(new BuyAction(na, 65536));
        } else {
            for (Object p : ps) {
                bas.add(new BuyAction(na, (Integer) p));
            }
        }
        return bas;
    }

    /**
     * Candidates for changing an existing buyer's price: the same price list as
     * createPossibleBuyActions, crossed with each buyer entry (key is the price, value the name),
     * so b buyers and p prices give b × p ChangeBuyActions carrying the old price.
     */
    private List createPossibleChangeBuyActions(SEState s) {
        List prices = s.buyPrices();
        Collections.sort(prices);
        List ps = Util.integersBetween(prices);
        if (s.sellers() != 0) {
            int m = (Integer) s.sellMin().key;
            if (ps.size() == 0) {
                ps.add(m / 2);
            }
            ps.add(m);
            ps.add(m + 1);
        }
        List cbas = new ArrayList();
        List bs = s.buyerEntries();
        for (Iterator it = bs.iterator(); it.hasNext();) {
            PQ.PQEntry en = (PQ.PQEntry) it.next();
            String bu = (String) en.value;
            int bp = (Integer) en.key;
            for (Iterator bit = ps.iterator(); bit.hasNext();) {
                Integer p = (Integer) bit.next();
                cbas.add(new ChangeBuyAction(bu, bp, p));
            }
        }
        return cbas;
    }

    /**
     * Mirror of createPossibleBuyActions for sellers: prices come from s.sellPrices() and the
     * extras from the key m of s.buyMin(), namely m and m - 1, plus m * 2 when the between-prices
     * list is empty; e.g. m = 10 with an empty list gives 20, 10, 9.
     */
    private List createPossibleSellActions(SEState s) {
        List prices = s.sellPrices();
        Collections.sort(prices);
        List ps = Util.integersBetween(prices);
        if (s.buyers() != 0) {
            int m = (Integer) s.buyMin().key;
            if (ps.size() == 0) {
                ps.add(m * 2);
            }
            ps.add(m);
            ps.add(m - 1);
        }
        String na = "P" + s.actionAmount();
        List sas = new ArrayList();
        if (s.actionAmount() == 0) {
            sas.add(new SellAction(na, 65536));
        } else {
            for (Object p : ps) {
                sas.add(new SellAction(na, (Integer) p));
            }
        }
        return sas;
    }

    private List createPossibleChangeSellActions(SEState s) {
        List prices = s.sellPrices();
        Collections.sort(prices);
        // Crosses each seller entry with the sell candidate prices, as
        // createPossibleChangeBuyActions does for buyers.
        List ps = Util.integersBetween(prices);
        if (s.buyers() != 0) {
            int m = (Integer) s.buyMin().key;
            if (ps.size() == 0) {
                ps.add(m * 2);
            }
            ps.add(m);
            ps.add(m - 1);
        }
        List csas = new ArrayList();
        List ss = s.sellerEntries();
        for (Iterator it = ss.iterator(); it.hasNext();) {
            PQ.PQEntry en = (PQ.PQEntry) it.next();
            String se = (String) en.value;
            int sp = (Integer) en.key;
            for (Iterator sit = ps.iterator(); sit.hasNext();) {
                Integer p = (Integer) sit.next();
                csas.add(new ChangeSellAction(se, sp, p));
            }
        }
        return csas;
    }

    @Override
    public List createPossibleActions(SEState s) {
        // Order matters: Lab2Test.next() takes actions from the end of this list, so change-sells
        // are tried first and new buys last.
        ArrayList l = new ArrayList();
        l.addAll(createPossibleBuyActions(s));
        l.addAll(createPossibleSellActions(s));
        l.addAll(createPossibleChangeBuyActions(s));
        l.addAll(createPossibleChangeSellActions(s));
        return l;

    }

    /**
     * The Lab2Test constructor has already run at depth 0, which builds no candidates, so main and
     * pure only need to be set here before next() first creates a test case.
     */
    public Lab2GenTest(String[] args) throws NoInstanceException {
        SimpleJSAP jsap;
        try {
            jsap = new SimpleJSAP(
                    this.getClass().getSimpleName(),
                    "Produce a test generator given a program to test.",
                    new Parameter[]{
                        new Switch("version", JSAP.NO_SHORTFLAG, "version", "Shows version."),
                        new Switch("pure", 'p', null, "Tries to find a \"pure\" main that returns the result instead of writing it to 'System.out'."),
                        new UnflaggedOption("classname", JSAP.STRING_PARSER, null, true, false, "Class of program to test."),}
            );

        } catch (JSAPException jsape) {
            System.out.println("Parser library failed. trace:");
            System.out.println(testing.Util.createTrace(jsape));
            throw new NoInstanceException();
        }
        JSAPResult config = jsap.parse(args);
        // SimpleJSAP prints its own message for bad arguments or a help request; no generator is
        // built in that case.
        if (jsap.messagePrinted()) {
            throw new NoInstanceException();
        }

        // --version only prints the version and then aborts construction the same way an error
        // does.
        if (config.getBoolean("version")) {
            System.out.println(this.getClass().getSimpleName() + " Version: " + version);
            throw new NoInstanceException();
        }
        String className = config.getString("classname");
        // pure selects which method is looked up and, in Lab2Test, whether concurrent runs are
        // allowed.
        pure = config.getBoolean("pure");

        Class c;
        try {
            c = Reflect.getInstance().loadClassFromWorkingDirectory(className);
        } catch (MissingClassException ex) {
            System.out.println("Class named \"" + className + "\" not found.");
            throw new NoInstanceException();
        } catch (MalformedURLException ex) {
            System.out.println("Failed to create URL of current working directory.");
            throw new NoInstanceException();
        }

        try {
            // Both candidates must take a single String[]; pureMain is expected to return its
            // result as a String instead of printing it.
            if (pure) {
                main = Reflect.getMethod(c, "pureMain", new Class[]{String[].class});
            } else {
                main = Reflect.getMethod(c, "main", new Class[]{String[].class});
            }
        } catch (MissingMethodException ex) {
            if (pure) {
                System.out.println("Method \"pureMain(String[])\" not found. This method should take an array of the commands and return a String containing the result.");
            } else {
                System.out.println("Method \"main(String[])\" not found.");
            }
            throw new NoInstanceException();
        }

    }

}
