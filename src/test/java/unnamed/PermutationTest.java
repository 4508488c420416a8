/*
 * Runs two checks on each of the four permutations, picked by index in
 * PermutationExample.permutations order: output bits at one position must depend only on that
 * position of the input, and one permute on a Random(1) state must give a stored digest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class PermutationTest {

    /**
     * Digests of one permute call of each permutation, in PermutationExample.permutations order, on
     * the state filled from new Random(1); recorded from the first commit's circuits.
     */
    private static final long[] KNOWN_DIGESTS = {0xc5dc95fdd0310edfL, 0xbcf0e66c647dba3aL,
            0x8c125ac92ec14e05L, 0x26cd89661a95e831L};

    @Test
    public void eachBitPositionIsAnIndependentLane() throws Exception {
        Field[] words = PermutationExample.words();
        for (int p = 0; p < KNOWN_DIGESTS.length; p++) {
            CipherState input = new CipherState();
            PermutationExample.fill(input, new Random(7 + p));
            // Same seed as input, so input keeps the words from before the permute while whole is
            // changed in place.
            CipherState whole = new CipherState();
            PermutationExample.fill(whole, new Random(7 + p));
            Permutation permutation = PermutationExample.permutations(whole)[p];
            permutation.permute(null, null);

            for (int lane = 0; lane < 64; lane++) {
                // For lane 5, bit is 0x20, and single holds just that bit of each input word.
                long bit = 1L << lane;
                CipherState single = new CipherState();
                for (Field word : words) {
                    word.setLong(single, word.getLong(input) & bit);
                }
                PermutationExample.permutations(single)[p].permute(null, null);
                for (Field word : words) {
                    // Only the lane bit is compared, because single saw zeros at every other
                    // position, so any carry or rotation across positions would make whole differ
                    // from single here.
                    assertEquals(permutation.getClass().getSimpleName() + " " + word.getName() + " lane " + lane,
                            word.getLong(whole) & bit, word.getLong(single) & bit);
                }
            }
        }
    }

    @Test
    public void knownAnswers() throws Exception {
        for (int p = 0; p < KNOWN_DIGESTS.length; p++) {
            CipherState state = new CipherState();
            PermutationExample.fill(state, new Random(1));
            Permutation permutation = PermutationExample.permutations(state)[p];
            permutation.permute(new byte[0], new byte[0]);
            assertEquals(permutation.getClass().getSimpleName(), KNOWN_DIGESTS[p], PermutationExample.digest(state));
        }
    }
}
