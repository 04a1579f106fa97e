package Lab3Help;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Reads a network from a stops file and a lines file.
 *  Stops file: one stop a line, "name x y".
 *  Lines file: one line a line, "lineNo stopCount firstStop stop time stop time ...".
 *  A missing file or bad data is thrown as a RuntimeException.
 */
public class Lab3File {
	/**
	 * Each line needs a word and two ints, and extra tokens are ignored. A non-int coordinate
	 * throws, as happens when this is given a lines file.
	 */
	public List<BStop> readStops(String fileName) {
		List<BStop> stops = new ArrayList<>();
		for (String line : readNonEmptyLines(fileName)) {
			Scanner sc = new Scanner(line);
			stops.add(new BStop(sc.next(), sc.nextInt(), sc.nextInt()));
		}
		return stops;
	}

	public List<BLineTable> readLines(String fileName) {
		List<BLineTable> lines = new ArrayList<>();
		for (String line : readNonEmptyLines(fileName)) {
			Scanner sc = new Scanner(line);
			int lineNo = sc.nextInt();
			// A stop count of 0 fails at stops[0]. Each stop after the first needs a name and then
			// a time.
			BLineStop[] stops = new BLineStop[sc.nextInt()];
			stops[0] = new BLineStop(sc.next(), 0);
			for (int i = 1; i < stops.length; i++) {
				stops[i] = new BLineStop(sc.next(), sc.nextInt());
			}
			lines.add(new BLineTable(stops, lineNo));
		}
		return lines;
	}

	/**
	 * Blank and whitespace-only lines are dropped, so trailing newlines are harmless.
	 */
	private static List<String> readNonEmptyLines(String fileName) {
		List<String> lines = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(fileName))) {
				if (!line.isBlank()) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return lines;
	}
}
