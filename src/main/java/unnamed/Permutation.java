package unnamed;

/**
 * A permutation of a shared CipherState, updated in place. The arrays are part of the signature
 * only; the implementations neither read nor write them.
 */
interface Permutation {
    void permute(byte[] input, byte[] output);
}
