/*
 * Simulates a stock exchange order book, giving the expected results for test input and checking a
 * program's printed output against them. addAction records each buy, sell or price-change action
 * and updates the sell or buy queue. It then matches the first seller against the first buyer and
 * logs a trade Event when their prices cross. Recorded actions feed the input text and file. The
 * events and the remaining queue entries are the expected output that checkOutput and
 * getOutputDescription work from.
 */
package lab2test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents the state of a stock exchange.
 * 
 */
public class SEState implements OutputTester {
    private final PQ sell_pq; // sell actions ordered by price with least price first
    private final PQ buy_pq;  // buy actions ordered by price with highest price first
    /**
     * Every Action passed to addAction, in arrival order and including price changes; all known
     * trader names come from here.
     */
    private final List actions;
	/**
	 * Trades made by checkHeaps in the order they happened; checkOutput expects them in the output
	 * in this same order.
	 */
	private final List events;

	public SEState() {
		sell_pq = new PQ(new IntegerComparator());   // least price first
		buy_pq  = new PQ(new ReverseIntegerComparator()); // highest price first
		actions = new ArrayList(); // contains all previous actions, used for checking output data
					       // and for creating text description of all previous actions.
		events  = new ArrayList(); // contains all previous events, used for checking output data
					   // and for creating text description of all previous events.
	}

    /**
     * Used by clone: the queues go through PQ.clone and the lists are copied into new ArrayLists,
     * so later actions on the copy do not grow the original's lists.
     */
    private SEState(SEState o) {
		sell_pq = o.sell_pq.clone();
		buy_pq  = o.buy_pq.clone();
		actions = new ArrayList(o.actions);
		events  = new ArrayList(o.events);
    }

	public SEState clone() {
		return new SEState(this);
	}

	public List sellerNames() {
		return sell_pq.values();
	}

	public List buyerNames() {
		return buy_pq.values();
	}

	public List sellerEntries() {
		return sell_pq.entries();
	}

	public List buyerEntries() {
		return buy_pq.entries();
	}

	public List sellPrices() {
		return sell_pq.keys();
	}

	public List buyPrices() {
		return buy_pq.keys();
	}

        public int sellers() {
		return sell_pq.size();
        }

	public int buyers() {
		return buy_pq.size();
	}

	public PQ.PQEntry sellMin() {
		return sell_pq.min();
	}

	public PQ.PQEntry buyMin() {
		return buy_pq.min();
	}

	public int actionAmount() {
		return actions.size();
	}

	/**
	 * Returns null when everything matches, otherwise one message line per problem. Lines are read
	 * in one pass: for each event, lines are appended (without line breaks) until the event
	 * recognises the accumulated text. Events must therefore appear in recorded order, and once
	 * the scanner runs dry every later event is reported missing. The lines left after the last
	 * event form the final order book.
	 */
	public String checkOutput(int level, String s) {
            String res = "";
            int ev_ix = 0;
            Scanner sc = new Scanner(s);
            next_event:
            for (Object evx : events) {
                ev_ix++;
                Event ev = (Event)evx;
                String str = "";
                while (sc.hasNextLine()) {
                    String line = sc.nextLine();
                    str += line;
                    if (ev.checkOutput(str)) {
                        continue next_event;
                    }
                }
                res += "Event " + ev_ix + " (" + ev + ") not found in output\n";
            }
        
            List seller_entries = sell_pq.entries();
            List buyer_entries = buy_pq.entries();

            String finals = "";
            while (sc.hasNextLine()) {
                String line = sc.nextLine();
                finals += line;
            }
            sc.close();

            // check final list: look at who comes first, the sellers or the buyers
            boolean sellers_first = false;
            if (seller_entries.size() != 0 && buyer_entries.size() != 0) {
                PQ.PQEntry sell_min = (PQ.PQEntry)seller_entries.get(0);
                PQ.PQEntry buy_min = (PQ.PQEntry)buyer_entries.get(0);
                int sell_ix = finals.indexOf((String)sell_min.value);
                int buy_ix = finals.indexOf((String)buy_min.value);
                if (sell_ix < buy_ix) {
                    sellers_first = true;
                }
            }

            if (sellers_first) {
                Pair pair = null;

                if (seller_entries.size() != 0) {
                    pair = checkFinalOutput(seller_entries, finals, 0);
                    if (pair.left != null) {
                        res += (String)pair.left;
                    }
                }

                if (buyer_entries.size() != 0) {
                    pair = checkFinalOutput(buyer_entries, finals, pair == null ? 0 : (Integer)pair.right);
                    if (pair.left != null) {
                        res += (String)pair.left;
                    }
                }
            } else {
                Pair pair = null;

                if (buyer_entries.size() != 0) {
                    pair = checkFinalOutput(buyer_entries, finals, 0);
                    if (pair.left != null) {
                        res += (String)pair.left;
                    }
                }

                if (seller_entries.size() != 0) {
                    pair = checkFinalOutput(seller_entries, finals, pair == null ? 0 : (Integer)pair.right);
                    if (pair.left != null) {
                        res += (String)pair.left;
                    }
                }
            }


            // check that there are no erroneous elements in the output string
            Iterator missing = getMissingFinalNames().iterator();
            while (missing.hasNext()) {
                String name = (String)missing.next();
                if (finals.contains(name)) {
                    res += "Name \"" + name + "\" found in final output, but should not be here.\n";
                }
            }
        
            return res.equals("") ? null : res;
        }

	/**
	 * Needs a non-empty list. The first entry decides whether names precede prices, and each later
	 * entry is searched from the previous match, so entries must appear in list order. Example: in
	 * "Anna 10, Bo 12" from 0, "Anna" at 0 precedes "10" at 5, so names come first; the matches
	 * land at 0, 5, 9 and 12. The Pair holds the message or null, and the last match index or 0.
	 */
	public Pair checkFinalOutput(List entries, String finals, int ix) {
            int i = 1;
            PQ.PQEntry entry = (PQ.PQEntry)entries.get(0);
            boolean key_value = finals.indexOf((String)entry.value, ix) < finals.indexOf(entry.key.toString(), ix);
            String res = null;
            while (true) {
                if (key_value) {
                    ix = finals.indexOf((String)entry.value, ix);
                    if (ix == -1) {
                        break;
                    }
                    ix = finals.indexOf(entry.key.toString(), ix);
                    if (ix == -1) {
                        break;
                    }
                } else {
                    ix = finals.indexOf(entry.key.toString(), ix);
                    if (ix == -1) {
                        break;
                    }
                    ix = finals.indexOf((String)entry.value, ix);
                    if (ix == -1) {
                        break;
                    }
                }
                if (i >= entries.size()) {
                    break;
                }
                entry = (PQ.PQEntry)entries.get(i++);
            }

            // After a failed search, entry is the first entry not found and names the error; ix
            // goes back to 0 so the other side is searched from the start.
            if (ix == -1) {
                ix = 0;
                res = "missing \"" + entry.value + "\" with price \"" + entry.key + "\" in final output.\n";
            }

            return new Pair(res, ix);
        }

	/**
	 * Distinct action names minus every name still in either queue; getActionListNames builds a
	 * fresh TreeSet, so these removals leave the action list untouched.
	 */
	public Set getMissingFinalNames() {
		Set actions = getActionListNames();

		Iterator it = sell_pq.iterator();
		while (it.hasNext()) {
			PQ.PQEntry ent = (PQ.PQEntry)it.next();
			actions.remove(ent.value);
		}

		it = buy_pq.iterator();
		while (it.hasNext()) {
			PQ.PQEntry ent = (PQ.PQEntry)it.next();
			actions.remove(ent.value);
		}

		return actions;
	}

	public Set getActionListNames() {
		TreeSet res = new TreeSet();
                for (Object a : actions) {
                    Action action = (Action)a;
                    res.add(action.name);
                }
		return res;
	}

	public String getInputDescription() {
		StringBuilder sb = new StringBuilder();

                for (Object a : actions) {
                    Action action = (Action)a;
                    sb.append(action.toString() + "\n");
                }

		return sb.toString();
	}

	/**
	 * Each event on its own line, then "Orderbok:", a "Säljare:" line and a "Köpare:" line, each
	 * entry written as name then price in entries() order.
	 */
	public String getOutputDescription() {
		StringBuilder sb = new StringBuilder();

		if (events.size() != 0) {
			Iterator it = events.iterator();
			while (it.hasNext()) {
				Event ev = (Event)it.next();
				sb.append(ev.toString() + "\n");
			}
		}

		// Print final state in the test
		
		sb.append("Orderbok:\n");
		sb.append("Säljare: ");

		List sell = sell_pq.entries();
		if (sell.size() > 0) {
			Iterator it = sell.iterator();
			while (it.hasNext()) {
				PQ.PQEntry ent = (PQ.PQEntry)it.next();
				sb.append(ent.value + " " + ent.key + ", ");
			}
			// Drops the trailing ", "; the size check keeps an empty side as just its label.
			sb.setLength(sb.length() - 2);
		}
		sb.append("\n");

		sb.append("Köpare: ");

		List buy = buy_pq.entries();
		if (buy.size() > 0) {
			Iterator it = buy.iterator();
			while (it.hasNext()) {
				PQ.PQEntry ent = (PQ.PQEntry)it.next();
				sb.append(ent.value + " " + ent.key + ", ");
			}
			sb.setLength(sb.length() - 2);
		}

		sb.append("\n");

		return sb.toString();
	}

	public String getInput() {
		String res = "";

                for (Object a : actions) {
                    Action action = (Action)a;
                    res += action + "\n";
                }

		return res;
	}

	/**
	 * One action per line; FileWriter without append replaces any existing content.
	 */
	public void writeActions(File file) throws IOException {
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

                for (Object a : actions) {
                    Action action = (Action)a;
                    writer.println(action);
                }
        
		writer.flush();
		writer.close();
	}
    
    /**
     * The action is appended before the type check, so an unknown subtype is already recorded when
     * the exception is thrown. Price changes pass the old price and name along with the new price.
     */
    public void addAction(Action a) {
        actions.add(a);
        if (a instanceof BuyAction) {
            // add name to our buy priority queue
            buy_pq.insert(a.price, a.name);
        } else if (a instanceof SellAction) {
            // add name to our sell priority queue
            sell_pq.insert(a.price, a.name);
        } else if (a instanceof ChangeBuyAction) {
            buy_pq.replaceKey(((ChangeBuyAction)a).old_price, a.name, a.price);
        } else if (a instanceof ChangeSellAction) {
            sell_pq.replaceKey(((ChangeSellAction)a).old_price, a.name, a.price);
        } else {
            throw new RuntimeException("unknown action instance");
        }
        checkHeaps();
    }
    
    /**
     * Makes at most one trade per call: when the first sell entry's price is at or below the first
     * buy entry's price, both are removed and an Event records buyer, seller, buy price and sell
     * price. Example: a sell at 10 against a top bid of 12 trades; a sell at 13 stays in the book.
     */
    private void checkHeaps() {
        if (!sell_pq.isEmpty() && !buy_pq.isEmpty()) {
            if ((Integer)sell_pq.min().key <= (Integer)buy_pq.min().key) {
                PQ.PQEntry sell_min = sell_pq.removeMin();
                PQ.PQEntry buy_min = buy_pq.removeMin();
                events.add(new Event((String)buy_min.value, (String)sell_min.value, (Integer)buy_min.key, (Integer)sell_min.key));
            }
        }
    }
}
