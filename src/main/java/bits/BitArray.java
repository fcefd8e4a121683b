/*
 * Stores a growable bit sequence packed into ints, with bit i in word i / 32 at position i & 31.
 * The append methods reserve room with ensureCapacity and then set one bit at a time through
 * appendBit. Bits are read back with getBit, packed into bytes by toBytes, combined by xor and
 * rendered by toString.
 */
package bits;

import java.util.Arrays;

/**
 * 精简版 BitArray —— 支持构建、按位访问、XOR 和 toString。
 */
public final class BitArray implements Cloneable {
  public int[] bits;
  public int size;

  public BitArray() {
    this.size = 0;
    this.bits = makeArray(1);
  }

  public BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  public static int[] makeArray(int size) {
    // Rounds up to whole words, so 33 bits gives (33 + 31) / 32 = 2 ints and 0 gives an empty
    // array.
    return new int[(size + 31) / 32];
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    // Only true bits are written, so this relies on the slot past size already being zero.
    if (bit) bits[size / 32] |= 1 << (size & 0x1F);
    size++;
  }

  public void appendAll(BitArray other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      appendBit(other.getBit(i));
    }
  }

  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) throw new IllegalArgumentException("Num bits must be between 0 and 32");
    ensureCapacity(size + numBits);
    // Appends the low numBits bits of value, highest first; value 5 with numBits 3 appends 1, 0,
    // 1.
    for (; numBits > 0; numBits--) appendBit(((value >> (numBits - 1)) & 0x01) == 1);
  }

  @Override
  public BitArray clone() {
    return new BitArray(bits.clone(), size);
  }

  public final void ensureCapacity(int size) {
    if (size > bits.length * 32) {
      int[] newBits = makeArray(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) return false;
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  public boolean getBit(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public int getSize() {
    return size;
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  public int getSizeInBytes() {
    return (size + 7) / 8;
  }

  public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        // Each byte is filled from its top bit down, so bits 1,0,0,0,0,0,0,0 give 0x80; all
        // numBytes * 8 bits from bitOffset must lie inside the array or getBit throws.
        if (getBit(bitOffset)) theByte |= 1 << (7 - j);
        bitOffset++;
      }
      array[offset + i] = (byte) theByte;
    }
  }

  public void xor(BitArray other) {
    if (size != other.size) throw new IllegalArgumentException("Sizes don't match");
    for (int i = 0; i < bits.length; i++) {
      bits[i] ^= other.bits[i];
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(this.size + this.size / 8 + 1);
    for (int i = 0; i < this.size; i++) {
      // A space goes before every group of eight, including the first, so 10 set bits print as "
      // XXXXXXXX XX".
      if ((i & 0x07) == 0) result.append(' ');
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
