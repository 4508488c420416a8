package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * Fills a CipherState from the seed given on the command line, applies the four permutations in
 * turn to that one shared state, and prints a few words and a digest of all words after each.
 */
public class PermutationExample {

    public static void main(String[] args) throws Exception {
        long seed = args.length > 0 ? Long.parseLong(args[0]) : 0;
        CipherState state = new CipherState();
        fill(state, new Random(seed));
        print("seed " + seed, state);
        for (Permutation permutation : permutations(state)) {
            permutation.permute(null, null);
            print(permutation.getClass().getSimpleName(), state);
        }
    }

    /** The four permutations, each working on the given state. */
    static Permutation[] permutations(CipherState state) {
        return new Permutation[] {new BitslicePermutation(state), new BitsliceRound(state),
                new BitsliceRound2(state), new BitsliceStateMixer(state)};
    }

    /** Every word of the state, sorted by name so that the order does not depend on the JVM. */
    static Field[] words() {
        Field[] words = CipherState.class.getDeclaredFields();
        Arrays.sort(words, Comparator.comparing(Field::getName));
        return words;
    }

    static void fill(CipherState state, Random random) throws IllegalAccessException {
        for (Field word : words()) {
            word.setLong(state, random.nextLong());
        }
    }

    /** A hash of all words, in name order. */
    static long digest(CipherState state) throws IllegalAccessException {
        long digest = 17;
        for (Field word : words()) {
            digest = digest * 31 + word.getLong(state);
        }
        return digest;
    }

    private static void print(String label, CipherState state) throws IllegalAccessException {
        System.out.printf("%-20s w0=%016x x2=%016x sa=%016x digest=%016x%n", label,
                state.w0, state.x2, state.sa, digest(state));
    }
}
