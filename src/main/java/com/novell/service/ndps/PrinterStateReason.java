/*
 * Records one reason behind a printer's state: an identifier, a severity, a training level, the
 * class and identification of the object concerned, and a time value. display writes it to
 * standard output, using an OidUtil to turn the object class Oid into text.
 */
package com.novell.service.ndps;

public class PrinterStateReason {

	// ---------------------
	// ---- Data Members ----
	// ---------------------

	private NameOrOid identifier;

	private int severity;

	private int trainingLevel;

	private Oid objectClass;

	private ObjIdentification objectIdent;

	private int time;

	public PrinterStateReason(NameOrOid findentifier, int fseverity, int ftrainingLevel, Oid fobjectClass,
			ObjIdentification fobjectIdent, int ftime) {

		// Each object argument must be non-null, because clone or the Oid copy constructor is
		// invoked on it here.
		identifier = (NameOrOid) findentifier.clone();

		severity = fseverity;

		trainingLevel = ftrainingLevel;

		objectClass = new Oid(fobjectClass);

		objectIdent = (ObjIdentification) fobjectIdent.clone();

		time = ftime;
	}

	// *********************************************************************************************************
	public void display(OidUtil oid) {

		System.out.print("Identifier:");

		identifier.display(oid);

		System.out.println();

		System.out.println("Severity: " + (severity));

		System.out.println("Training: " + (trainingLevel));

		// If interpret throws NDPSException, it is discarded and the Object Class line is skipped,
		// but the object identification is still printed.
		try {

			System.out.println("Object Class: " + (oid.interpret(objectClass)));

		} catch (NDPSException e) {
		}

		System.out.println(objectIdent.getString());

	}

	// *********************************************************************************************************
	/*
	 * GETTER methods
	 */
	public NameOrOid getIdentifier() {

		return identifier;
	}

	public Oid getObjectClass() {

		return objectClass;
	}

	public ObjIdentification getObjectIdentification() {

		return objectIdent;
	}

	public int getSeverity() {

		return severity;
	}

	public int getTime() {

		return time;
	}

	public int getTrainingLevel() {

		return trainingLevel;
	}

	// ----------------------------
	// ---- STATIC Definition  ----
	// ----------------------------
	public static final int NWDP_STATE_SEVERITY_OTHER = 1;

	public static final int NWDP_STATE_SEVERITY_WARNING = 2;

	public static final int NWDP_STATE_SEVERITY_CRITICAL = 3;

	/**
	 * Training levels run 1 to 6 and severities 1 to 3; the constructor checks neither range and
	 * stores any int given.
	 */
	public final static int NWDP_TRAINING_OTHER = 1;

	public final static int NWDP_TRAINING_UNKNOWN = 2;

	public final static int NWDP_TRAINING_UNTRAINED = 3;

	public final static int NWDP_TRAINING_TRAINED = 4;

	public final static int NWDP_TRAINING_FIELD_SERVICE = 5;

	public final static int NWDP_TRAINING_MANAGEMENT = 6;

}
