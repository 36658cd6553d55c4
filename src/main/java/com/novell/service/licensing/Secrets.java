package com.novell.service.licensing;

/**
 * <p>
 * Used to provide, or get access to secrets
 */

public class Secrets {
	/**
	 * Four slots by default; the int[] constructor replaces this array with the caller's.
	 */
	public int[] secrets = new int[ 4];
	
	/**
	 * @param secrets int array containing exactly 4 values
	 */
	Secrets(int[] secrets) {
		// Keeps the caller's array, not a copy, so later changes on either side are shared; its
		// length is not checked.
		this.secrets = secrets;
		return;
	}
	
	/**
	 * @param secret0
	 * @param secret1
	 * @param secret2
	 * @param secret3
	 */
	Secrets(int secret0, int secret1, int secret2,
			int secret3) {
		secrets[ 0] = secret0;
		secrets[ 1] = secret1;
		secrets[ 2] = secret2;
		secrets[ 3] = secret3;
		return;
	}
	
	/**
	 * @param secret long array containing exactly 4 values
	 */
	Secrets(long[] secret) {
		int i = 0;
		// Each long is cast to int, keeping only its low 32 bits; arrays shorter than 4 throw
		// ArrayIndexOutOfBoundsException.
		for (i = 0; i < 4; i++)
			secrets[ i] = (int) secret[ i];
	}
	
	/**
	 * @param secret0
	 * @param secret1
	 * @param secret2
	 * @param secret3
	 */
	Secrets(long secret0, long secret1, long secret2,
			long secret3) {
		secrets[ 0] = (int) secret0;
		secrets[ 1] = (int) secret1;
		secrets[ 2] = (int) secret2;
		secrets[ 3] = (int) secret3;
	}
	
	/**
	 * @param index int valid values: 0 - 3
	 * @return int
	 */
	public int get(int index) {
		// Index outside the array throws ArrayIndexOutOfBoundsException.
		return secrets[ index];
	}
	
	/**
	 * @return int[]
	 */
	public int[] get() {
		// Returns the internal array itself, so callers can change the stored values.
		return secrets;
	}
}
