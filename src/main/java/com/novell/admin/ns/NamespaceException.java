/*
 * Defines a fixed catalogue of shared NamespaceException instances, one per failure kind, grouped
 * into attribute, class, entry, schema and SPI failures. Each constant is built once when the
 * class is initialized and carries no message or cause. Callers therefore tell failures apart by
 * comparing the thrown reference with these constants, not by reading text.
 */
package com.novell.admin.ns;

/**
 * Extends the checked Exception, so any method that throws one of these constants must declare it
 * or catch it.
 */
public class NamespaceException extends Exception 
	{
		// Value Change Attribute Failures
		public static final NamespaceException ATTRIBUTE_NOT_DEFINED =
			new NamespaceException();

		/**
		 * Each constant is a single shared object, so its stack trace is the one captured while
		 * the class was being initialized, not the one at the point where it is thrown.
		 */
		public static final NamespaceException ATTRIBUTE_NOT_FOUND =
			new NamespaceException();

		public static final NamespaceException ATTRIBUTE_NOT_VALUED =
			new NamespaceException();

		public static final NamespaceException ATTRIBUTE_IN_USE =
			new NamespaceException();

	// Value Change Class Failures
		public static final NamespaceException CLASS_NOT_DEFINED =
			new NamespaceException();

		public static final NamespaceException CLASS_IN_USE =
			new NamespaceException();

	// Value Change Entry Failures
		public static final NamespaceException DUPLICATE_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException INVALID_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException MANDATORY_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException MISSING_MANDATORY_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException MISSING_NAMING_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException MISSING_OBJECT_CLASS_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException NOT_AUXILIARY_CLASS =
			new NamespaceException();

		public static final NamespaceException BAD_CONTAINMENT =
			new NamespaceException();

		public static final NamespaceException OBJECTTYPE_NOT_VALID =
			new NamespaceException();

	// Value Change Schema Failures
		public static final NamespaceException HIDDEN_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException READONLY_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException WRONG_SYNTAX =
			new NamespaceException();

		public static final NamespaceException SINGLE_VALUED_ATTRIBUTE =
			new NamespaceException();

		public static final NamespaceException VALUE_NOT_WITHIN_BOUNDS =
			new NamespaceException();

		/**
		 * Compare with == or equals; equals is inherited from Object and tests identity, so two
		 * different constants never match.
		 */
		public static final NamespaceException DUPLICATE_VALUE =
			new NamespaceException();

		public static final NamespaceException VALUE_NOT_FOUND =
			new NamespaceException();

	// Additional SPI Failures
		public static final NamespaceException MODIFYING_MANDATORY_ATTRIBUTES_NOT_ALLOWED =
			new NamespaceException();
		public static final NamespaceException MODIFY_CLASS_FLAGS_NOT_ALLOWED =
			new NamespaceException();
		public static final NamespaceException INVALID_NAME =
			new NamespaceException();
		public static final NamespaceException INVALID_OBJECT_TYPE =
			new NamespaceException();
		public static final NamespaceException UNSUPPORTED_OPERATION =
			new NamespaceException();

		/**
		 * Protected, so code outside this package can create further instances only through a
		 * subclass.
		 */
		protected NamespaceException() {}
	}
