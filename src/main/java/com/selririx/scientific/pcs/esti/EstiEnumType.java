/*
 * Groups the constant sets for session status, database source, product scope and citation tree
 * direction as static nested enums.
 */
package com.selririx.scientific.pcs.esti;

public class EstiEnumType {
    public static enum SessionStatus {
        ValidId,
        Expired
    }
    
	public static enum DbSource {
		GB,
		FAST
	}

    public static enum ProdScope 
    {
        ZeroBit1,
        CurrentProduct,
        ParentProduct,
        ZeroBit2,
        AllProduct
    }

    public static enum CitationTreeDirection 
    {
        backward,
        forward,
        forbackward
    }
}
