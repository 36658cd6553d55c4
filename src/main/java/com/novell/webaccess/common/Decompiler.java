/*
 * Turns a byte stream of four-byte opcodes with inline operands into a text listing written to the
 * output stream, mostly one line per instruction. All the work happens in the constructor, which
 * loops: write the current byte offset, read an opcode, and dispatch to the matching op_ method.
 * That method reads its own operands from the same stream and writes the hex, mnemonic, parameter
 * and comment columns through the write helpers, always in that order. Every read goes through
 * readBytes, so m_iTotalRead always equals the bytes consumed, and that count is what the offset
 * column shows. PUSH and IDXV operands are looked up in the symbol table passed in.
 */
package com.novell.webaccess.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Instances do their whole job inside the constructor, so no method needs to be called afterwards.
 * The object keeps only the two streams, the table and the byte counter.
 */
class Decompiler
{
    InputStream m_is;
    OutputStream m_os;
    /**
     * Indexed by the four-byte operand of PUSH and IDXV. Each element is cast to SymbolTableEntry,
     * so an element of another type throws ClassCastException.
     */
    Vector m_vSymTab;
    /**
     * Starts at 0, so offsets count from wherever the input stream stood when the constructor ran,
     * not from the start of any file.
     */
    int m_iTotalRead;

    Decompiler(InputStream is, OutputStream os, Vector vSymTab)
    {
        super();
        m_is = is;
        m_os = os;
        m_vSymTab = vSymTab;

        String strOpHex;
        // Every opcode is exactly four bytes, and the one bOp array is reused on each pass.
        int iOp, iOpSize = 4;
        byte bOp[] = new byte[iOpSize];

        // An IOException from any read or write ends the loop and the constructor returns
        // normally, leaving whatever was already written. Runtime exceptions, such as a bad symbol
        // index, are not caught here and leave the constructor.
        try
        {
            while(true)
            {
                // The offset is written before the read is tried, so when the stream runs out the
                // listing ends with an offset that has nothing after it.
                writeOffset(m_iTotalRead);

                // A read at end of stream returns 0, which stops the listing.
                if(readBytes(bOp) < 2)
                {
                    break;
                }

                // The opcode constants below go through the same helper as the incoming bytes, so
                // both sides compare as ints in the same byte order.
                iOp = TemplateCompiler.fourByteToInt(bOp);
                int iOP_NOP = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_NOP);
                int iOP_OUT = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_OUT);
                int iOP_PUSH = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_PUSH);
                int iOP_ADD = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_ADD);
                int iOP_SUB = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_SUB);
                int iOP_MULT = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_MULT);
                int iOP_DIV = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_DIV);
                int iOP_MOD = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_MOD);
                int iOP_SET = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_SET);
                int iOP_SETG = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_SETG);
                int iOP_PRN = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_PRN);
                int iOP_CAT = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_CAT);
                int iOP_LINE = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_LINE);
                int iOP_INCL = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_INCL);
                int iOP_EOIN = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_EOIN);
                int iOP_QUIT = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_QUIT);
                int iOP_FLSH = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_FLSH);
                int iOP_DUMP = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_DUMP);
                int iOP_REPL = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_REPL);
                int iOP_INC = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_INC);
                int iOP_DEC = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_DEC);
                int iOP_STAB = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_STAB);
                int iOP_DEF = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_DEF);
                int iOP_JZ = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_JZ);
                int iOP_JNZ = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_JNZ);
                int iOP_JMP = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_JMP);
                int iOP_CMP = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_CMP);
                int iOP_BAND = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_BAND);
                int iOP_BOR = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_BOR);
                int iOP_FNC = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_FNC);
                int iOP_IDXV = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_IDXV);
                int iOP_NOT = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_NOT);
                int iOP_TST = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_TST);
                int iOP_DREF = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_DREF);
                int iOP_HDR = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_HDR);
                int iOP_COOK = TemplateCompiler.fourByteToInt(TemplateCompiler.OP_COOK);

                // Has no leading zeros. For example, 0x5 becomes "5", and writeHex pads it back to
                // eight digits.
                strOpHex = Integer.toHexString(iOp);

                // The first matching test wins, so if two constants ever shared a value, the later
                // branch could never run. Order matters only in that case.
                if(iOp == iOP_NOP)
                {
                    op_NOP(strOpHex);
                }
                else if(iOp == iOP_OUT)
                {
                    op_OUT(strOpHex);
                }
                else if(iOp == iOP_PUSH)
                {
                    op_PUSH(strOpHex);
                }
                else if(iOp == iOP_ADD)
                {
                    op_ADD(strOpHex);
                }
                else if(iOp == iOP_SUB)
                {
                    op_SUB(strOpHex);
                }
                else if(iOp == iOP_MULT)
                {
                    op_MULT(strOpHex);
                }
                else if(iOp == iOP_DIV)
                {
                    op_DIV(strOpHex);
                }
                else if(iOp == iOP_MOD)
                {
                    op_MOD(strOpHex);
                }
                else if(iOp == iOP_SET)
                {
                    op_SET(strOpHex);
                }
                else if(iOp == iOP_SETG)
                {
                    op_SETG(strOpHex);
                }
                else if(iOp == iOP_PRN)
                {
                    op_PRN(strOpHex);
                }
                else if(iOp == iOP_CAT)
                {
                    op_CAT(strOpHex);
                }
                else if(iOp == iOP_QUIT)
                {
                    op_QUIT(strOpHex);
                }
                else if(iOp == iOP_FLSH)
                {
                    op_FLSH(strOpHex);
                }
                else if(iOp == iOP_DUMP)
                {
                    op_DUMP(strOpHex);
                }
                else if(iOp == iOP_REPL)
                {
                    op_REPL(strOpHex);
                }
                else if(iOp == iOP_INC)
                {
                    op_INC(strOpHex);
                }
                else if(iOp == iOP_DEC)
                {
                    op_DEC(strOpHex);
                }
                else if(iOp == iOP_STAB)
                {
                    op_STAB(strOpHex);
                }
                else if(iOp == iOP_DEF)
                {
                    op_DEF(strOpHex);
                }
                else if(iOp == iOP_JZ)
                {
                    op_JZ(strOpHex);
                }
                else if(iOp == iOP_JNZ)
                {
                    op_JNZ(strOpHex);
                }
                else if(iOp == iOP_JMP)
                {
                    op_JMP(strOpHex);
                }
                else if(iOp == iOP_CMP)
                {
                    op_CMP(strOpHex);
                }
                else if(iOp == iOP_BAND)
                {
                    op_BAND(strOpHex);
                }
                else if(iOp == iOP_BOR)
                {
                    op_BOR(strOpHex);
                }
                else if(iOp == iOP_FNC)
                {
                    op_FNC(strOpHex);
                }
                else if(iOp == iOP_IDXV)
                {
                    op_IDXV(strOpHex);
                }
                else if(iOp == iOP_NOT)
                {
                    op_NOT(strOpHex);
                }
                else if(iOp == iOP_TST)
                {
                    op_TST(strOpHex);
                }
                else if(iOp == iOP_DREF)
                {
                    op_DREF(strOpHex);
                }
                else if(iOp == iOP_HDR)
                {
                    op_HDR(strOpHex);
                }
                else if(iOp == iOP_COOK)
                {
                    op_COOK(strOpHex);
                }
                else if(iOp == iOP_LINE)
                {
                    op_LINE(strOpHex);
                }
                else if(iOp == iOP_INCL)
                {
                    op_INCL(strOpHex);
                }
                else if(iOp == iOP_EOIN)
                {
                    op_EOIN(strOpHex);
                }
                else
                {
                    // op_UNKNOWN reads no operand. Any operand bytes that follow an unrecognized
                    // opcode are therefore decoded as the next opcodes.
                    op_UNKNOWN(strOpHex);
                }
            }
        }
        catch(IOException e)
        {
        }
    }

    /**
     * Returns the number of bytes actually read, which is below b.length only when the stream
     * ends. The op_ methods ignore this count, so after a short read the rest of their arrays keep
     * their old contents: zeros in a fresh array, or earlier bytes in a reused one.
     */
    int readBytes(byte b[]) throws IOException
    {
        int iRead = 0, iNow;
        // A single read may return fewer bytes than asked for, so reads repeat until b is full or
        // the stream ends.
        while(iRead < b.length && (iNow = m_is.read(b, iRead, b.length - iRead)) > 0)
        {
            iRead += iNow;
        }
        // Counted even on a short read, so the offset column stays in step with the stream.
        m_iTotalRead += iRead;
        return iRead;
    }

    /**
     * Opcodes with no operand follow this pattern: only the four opcode bytes are consumed, and
     * the operand, parameter and comment columns are left blank. The arithmetic, SET, PRN, CAT,
     * QUIT, FLSH, DUMP, INC, DEC, STAB, DEF, CMP, BAND, BOR and NOT handlers are identical apart
     * from the mnemonic.
     */
    void op_NOP(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("NOP");
        writeStringParam(null);
        writeComment(null);
    }

    /**
     * Consumes one four-byte operand, a symbol-table index, so the next offset is eight bytes past
     * this one.
     */
    void op_PUSH(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);
        int iSymIndex = TemplateCompiler.fourByteToInt(b);
        String strOperandHex = Integer.toHexString(iSymIndex);
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the table.
        // That is not an IOException, so it escapes the constructor's catch.
        SymbolTableEntry ste = (SymbolTableEntry)m_vSymTab.elementAt(iSymIndex);
        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("PUSH");
        // The symbol's name fills the parameter column and its value fills the comment column.
        writeStringParam(ste.getName().toString());
        writeComment(ste.getValue().toString());
    }

    /**
     * The layout is a four-byte size followed by that many literal bytes. The bytes are consumed
     * but never printed. For example, a size of 0x10 moves the next offset 4 + 4 + 16 = 24 bytes
     * past this instruction.
     */
    void op_OUT(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);
        int iSize = TemplateCompiler.fourByteToInt(b);
        String strOperandHex = Integer.toHexString(iSize);
        String strOutSize = Integer.toHexString(iSize);
        // A negative size would make this allocation throw NegativeArraySizeException.
        byte bOut[] = new byte[iSize];
        // This read is needed even though bOut is discarded. Without it, the literal bytes would
        // be decoded as opcodes.
        readBytes(bOut);
        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("OUT");
        writeStringParam(strOutSize);
        writeComment(("Output "+iSize+" bytes"));
    }

    void op_ADD(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("ADD");
        writeStringParam(null);
        writeComment(null);
    }

    void op_SUB(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("SUB");
        writeStringParam(null);
        writeComment(null);
    }

    void op_MULT(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("MULT");
        writeStringParam(null);
        writeComment(null);
    }

    void op_DIV(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("DIV");
        writeStringParam(null);
        writeComment(null);
    }

    void op_MOD(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("MOD");
        writeStringParam(null);
        writeComment(null);
    }

    void op_SET(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("SET");
        writeStringParam(null);
        writeComment(null);
    }

    void op_SETG(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("SETG");
        writeStringParam(null);
        writeComment(null);
    }

    void op_PRN(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("PRN");
        writeStringParam(null);
        writeComment(null);
    }

    void op_CAT(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("CAT");
        writeStringParam(null);
        writeComment(null);
    }

    void op_QUIT(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("QUIT");
        writeStringParam(null);
        writeComment(null);
    }

    void op_FLSH(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("FLSH");
        writeStringParam(null);
        writeComment(null);
    }

    void op_DUMP(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("DUMP");
        writeStringParam(null);
        writeComment(null);
    }

    /**
     * The single operand appears twice: zero-padded in the hex column and unpadded in the
     * parameter column.
     */
    void op_REPL(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);

        int iLength = TemplateCompiler.fourByteToInt(b);
        String strOperandHex = Integer.toHexString(iLength);

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("REPL");
        writeStringParam(strOperandHex);
        writeComment(null);
    }

    void op_INC(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("INC");
        writeStringParam(null);
        writeComment(null);
    }

    void op_DEC(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("DEC");
        writeStringParam(null);
        writeComment(null);
    }

    void op_STAB(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("STAB");
        writeStringParam(null);
        writeComment(null);
    }

    void op_DEF(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("DEF");
        writeStringParam(null);
        writeComment(null);
    }

    /**
     * JZ, JNZ, JMP and TST share a layout: one four-byte operand, shown in hex in both the hex and
     * parameter columns. Only TST adds a comment.
     */
    void op_JZ(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);

        String strOperandHex = Integer.toHexString(TemplateCompiler.fourByteToInt(b));

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("JZ");
        writeStringParam(strOperandHex);
        writeComment(null);
    }

    void op_JNZ(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);

        String strOperandHex = Integer.toHexString(TemplateCompiler.fourByteToInt(b));

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("JNZ");
        writeStringParam(strOperandHex);
        writeComment(null);
    }

    void op_JMP(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);

        String strOperandHex = Integer.toHexString(TemplateCompiler.fourByteToInt(b));

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("JMP");
        writeStringParam(strOperandHex);
        writeComment(null);
    }

    void op_CMP(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("CMP");
        writeStringParam(null);
        writeComment(null);
    }

    void op_BAND(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("BAND");
        writeStringParam(null);
        writeComment(null);
    }

    void op_BOR(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("BOR");
        writeStringParam(null);
        writeComment(null);
    }

    /**
     * The operand is shown in hex and also passed to TemplateCompiler.getFunctionName, whose
     * result fills the comment column.
     */
    void op_FNC(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);

        int iOp = TemplateCompiler.fourByteToInt(b);
        String strOperandHex = Integer.toHexString(iOp);

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("FNC");
        writeStringParam(strOperandHex);
        writeComment(TemplateCompiler.getFunctionName(iOp));
    }

    /**
     * Same layout and lookup as op_PUSH, including the index having to lie within m_vSymTab.
     */
    void op_IDXV(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);
        int iSymIndex = TemplateCompiler.fourByteToInt(b);
        String strOperandHex = Integer.toHexString(iSymIndex);
        SymbolTableEntry ste = (SymbolTableEntry)m_vSymTab.elementAt(iSymIndex);
        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("IDXV");
        writeStringParam(ste.getName().toString());
        writeComment(ste.getValue().toString());
    }

    void op_NOT(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("NOT");
        writeStringParam(null);
        writeComment(null);
    }

    void op_TST(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);

        String strOperandHex = Integer.toHexString(TemplateCompiler.fourByteToInt(b));

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("TST");
        writeStringParam(strOperandHex);
        writeComment("Test top of stack for "+strOperandHex);
    }

    /**
     * One four-byte operand. Its value selects which of two fixed comments is written.
     */
    void op_DREF(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);
        int iOp = TemplateCompiler.fourByteToInt(b);

        String strOperandHex = Integer.toHexString(iOp);

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("DREF");
        writeStringParam(strOperandHex);
        // Only an exact zero gives the VAR text. Every other value, negative ones included, gives
        // the STRING text.
        if(iOp == 0)
        {
            writeComment("VAR lookup of var on stack");
        }
        else
        {
            writeComment("STRING lookup of var on stack");
        }
    }

    /**
     * HDR and COOK consume no operand bytes. They differ from the blank pattern only by a fixed
     * comment.
     */
    void op_HDR(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("HDR");
        writeStringParam(null);
        writeComment("Set header for transaction back to browser");
    }

    void op_COOK(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("COOK");
        writeStringParam(null);
        writeComment("Set cookie for browser");
    }

    void op_LINE(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);
        int iLineNo = TemplateCompiler.fourByteToInt(b);
        // b can be reused because iLineNo was already decoded from its first contents.
        readBytes(b);
        int iStrSize = TemplateCompiler.fourByteToInt(b);
        byte bStr[] = new byte[iStrSize];
        String strOperandHex = Integer.toHexString(iStrSize);
        readBytes(bStr);
        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("LINE");
        // The parameter column shows the text length, not the line number. The line number appears
        // only in the marker line written below.
        writeStringParam(strOperandHex);
        writeComment(null);

        // writeComment has already ended the instruction line, so this marker starts a line of its
        // own. For the example above it prints " <<<<< Line: 12: abc >>>>>" followed by a blank
        // line.
        String str = " <<<<< Line: "+iLineNo+": ";

        m_os.write(str.getBytes());
        // The stored bytes are copied raw, with no charset conversion, unlike the text around
        // them.
        m_os.write(bStr);
        m_os.write(new String(" >>>>>\n\n").getBytes());
    }

    /**
     * The layout is a four-byte length followed by the name bytes, which the parameter column
     * shows as text.
     */
    void op_INCL(String strOpHex) throws IOException
    {
        byte b[] = new byte[4];
        readBytes(b);
        int iStrSize = TemplateCompiler.fourByteToInt(b);
        byte bStr[] = new byte[iStrSize];
        String strOperandHex = Integer.toHexString(iStrSize);
        readBytes(bStr);

        writeHex(strOpHex, strOperandHex);
        writeStringOpcode("INCL");
        // The name is decoded with the platform default charset. A name longer than 15 characters
        // is not truncated by writeStringParam, so the comment column shifts right on this line.
        writeStringParam(new String(bStr));
        writeComment("Include file");
    }

    /**
     * Consumes no operand bytes, only a fixed comment.
     */
    void op_EOIN(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("EOIN");
        writeStringParam(null);
        writeComment("End of include file");
    }

    /**
     * Shows only the raw opcode value in hex, with the mnemonic UNKN.
     */
    void op_UNKNOWN(String strOpHex) throws IOException
    {
        writeHex(strOpHex, null);
        writeStringOpcode("UNKN");
        writeStringParam(null);
        writeComment(null);
    }

    /**
     * Writes the offset as eight zero-padded hex digits plus two spaces. The result is 12
     * characters wide for any int, since toHexString never exceeds eight digits.
     */
    void writeOffset(int iOffset) throws IOException
    {
        String strOut = null;
        StringBuffer sbFill = new StringBuffer("00000000");
        String strOffset = Integer.toHexString(iOffset);

        // Cuts the zero string down to the digits still missing. For offset 0x1c, "1c" has two
        // digits, so six zeros remain and the output is "0x0000001c  ".
        sbFill.setLength(sbFill.length() - strOffset.length());

        strOut = "0x"+sbFill.toString()+strOffset+"  ";
        m_os.write(strOut.getBytes());
    }

    /**
     * Writes two eight-character fields, so the mnemonic column starts at the same place on every
     * line. The opcode is always zero-padded. The operand is zero-padded, or replaced by eight
     * spaces when strOperandHex is null.
     */
    void writeHex(String strOpHex, String strOperandHex) throws IOException
    {
        StringBuffer sbFillOp = new StringBuffer("00000000");
        StringBuffer sbFillOperand = null;

        if(strOperandHex == null)
        {
            strOperandHex = "";
            // Eight blanks with an empty operand keep the same width as a real eight-digit
            // operand.
            sbFillOperand = new StringBuffer("        ");
        }
        else
        {
            sbFillOperand = new StringBuffer("00000000");
        }

        String strOut = null;

        sbFillOp.setLength(sbFillOp.length() - strOpHex.length());

        sbFillOperand.setLength(sbFillOperand.length() - strOperandHex.length());

        // For opcode 0x5 with operand 0x1f this gives "0x00000005 0000001f  ". With no operand it
        // gives "0x00000005" followed by eleven spaces.
        strOut = "0x"+sbFillOp.toString()+strOpHex+" "+sbFillOperand+strOperandHex+"  ";
        m_os.write(strOut.getBytes());
    }

    /**
     * Pads the mnemonic with spaces to at least four characters and then adds two separator
     * spaces. For example, "JZ" becomes "JZ" plus four spaces. A longer mnemonic would be written
     * in full, with no padding, and would push later columns right.
     */
    void writeStringOpcode(String strOp) throws IOException
    {
        /*
         * This is a hard coded value reflecting the length of the longest opcode.
         * If the longest opcode increases, this will need to change.
         */

        int iOpMax = 4;
        int iPadAmt = iOpMax;
        StringBuffer sbBuf = new StringBuffer();

        sbBuf.append(strOp);

        while(sbBuf.length() < iPadAmt)
        {
            sbBuf.append(' ');
        }

        m_os.write(new String(sbBuf+"  ").getBytes());
    }

    /**
     * Null becomes an empty field. The text is padded with spaces to at least 15 characters, then
     * one separator space is added.
     */
    void writeStringParam(String str) throws IOException
    {
        if(str == null)
        {
            str = "";
        }

        /*
         * Hard coded width of the parameter column.
         */

        int iOpMax = 15;
        int iPadAmt = iOpMax;

        StringBuffer sbBuf = new StringBuffer();

        sbBuf.append(str);

        // Only pads and never truncates. "1f" becomes "1f" plus 13 spaces plus the separator, 16
        // characters in all.
        while(sbBuf.length() < iPadAmt)
        {
            sbBuf.append(' ');
        }
        sbBuf.append(' ');	// separator before the comment column

        m_os.write(new String(sbBuf.toString()).getBytes());
    }

    /**
     * Always the last column written for an instruction. Its newline ends the listing line, so the
     * next writeOffset starts a fresh line.
     */
    void writeComment(String str) throws IOException
    {
        if(str == null)
        {
            str = "";
        }

        // Null produces a bare "; ", so every instruction line ends with the comment marker.
        m_os.write((new String("; "+str+"\n").getBytes()));
    }
}
