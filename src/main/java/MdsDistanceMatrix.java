import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

//*******************************************************
/**
* A class to hold data for the MDS analysis.
*/
//*******************************************************
public class MdsDistanceMatrix implements DMapSource
{
	public int n;
	public Ntuple[] preEntry; 
	public Ntuple[] entry;
	public String[]  label;
	public Ntuple[] map2D;
	
	//---------------------------------------------------
	/** Create a new set of data, all fairly plain.
	 * @param size the number of entries (at least 1).
	 */
	public MdsDistanceMatrix (int size) 
	{
		// Size is clamped to at least 1, so 0 or a negative size gives one entry.
		n = (size < 1? 1: size);
		preEntry = new Ntuple[n];
		entry = new Ntuple[n];
		label = new String[n];
		map2D = new Ntuple[n];
	}
		
	//---------------------------------------------------
	/** Create a new set of data; fill it with values from the int array values. 
	 * If values is null, a single "nil" entry is created instead.
	 * @param values a special array of direct values.
	 * @param labels the names of these values.
	 */
	public MdsDistanceMatrix (int[] values, String[] labels) 
	{
		// With null values nothing is computed, and entry and map2D hold only null.
		if ((values == null))
		{
			n = 1;
			preEntry = new Ntuple[n];
			entry = new Ntuple[n];
			label = new String[n];
			preEntry[0] = null;
			entry[0] = null;
			label[0] = "nil";
			map2D = new Ntuple[n];
		}
		else
		{
			n = values.length;
			n = (n < 1? 1: n);
			preEntry = new Ntuple[n];
			entry = new Ntuple[n];
			label = new String[n];
			map2D = new Ntuple[n];


			// The order is required: make fills preEntry, make2 reads preEntry to build entry, and
			// makeMap reads entry.
			make(values);
			make2();
			makeMap();
			
			// Labels are used only when their count matches n. Otherwise every label stays null.
			if (labels.length == n)
				label = labels;
			
		}
	}
	
	//---------------------------------------------------
	/** Create a new set of data; fill it via the int set of n-tuples. 
	 * If values is null, a single "nil" entry is created instead.
	 * @param values an array of n-tuple values.
	 */
	public MdsDistanceMatrix (int [][] values) 
	{
		if ((values == null))
		{
			n = 1;
			preEntry = new Ntuple[n];
			entry = new Ntuple[n];
			label = new String[n];
			preEntry[0] = null;
			label[0] = "nil";
			map2D = new Ntuple[n];
		}
		else
		{
			n = values.length;
			n = (n < 1? 1: n);
			label = new String[n];
			preEntry = new Ntuple[n];
			entry = new Ntuple[n];
			for (int i = 0; i < n; i++)
			{
				preEntry[i] = new Ntuple(values[i]); 
				// Entries are labelled with numbers counting up from RodaMap.LOC_MIN.
				label[i] = "" + (RodaMap.LOC_MIN + i);
			}
			map2D = new Ntuple[n];

			make2();
			makeMap();
		}
	}

	//-----------------------------------------
	/** 
	 * Build the nXn distance matrix: the distance between two entries
	 * is the absolute difference of their values.
	 * @param values the special values.
	 */
	public void make(int[] values) 
	{
		for (int i = 0; i < n; i++)
		{
			preEntry[i] = new  Ntuple(n);
		}

		for (int i = 0; i < n; i++) 
		{
			preEntry[i].value[i] =  0;
			for (int j = i + 1; j < n; j++) 
			{
				preEntry[i].value[j] = Math.abs(values[i] - values[j]);
				preEntry[j].value[i] = preEntry[i].value[j];
			}
		}
	}
		
	//-----------------------------------------
	/** 
	 * Transforms a distance matrix into a standard inner product matrix
	 * => Basic theory provides that this is suitable for multidimension-scaling (MDS) analysis.
	 */

	public void make2() 
	{
		for (int i = 0; i < n; i++)
		{
			entry[i] = new  Ntuple(n);
		}

		//mdj2 holds the row means of the squared distances,
		//mdi2 holds the column means of the squared distances.

		double[] mdj2 = new double[n];
		double[] mdi2 = new double[n];

		double ddij2 = 0.;

		for (int i = 0; i < n; i++) 
		{
			mdj2[i] = 0.;
			mdi2[i] = 0.;
			
			for (int j = 0; j < n; j++) 
			{
				//additions for calculating the various means 
				double dij2 = preEntry[i].value[j] * preEntry[i].value[j];
				mdj2[i] += dij2;

				ddij2 += dij2;

				double djj2i = preEntry[j].value[i] * preEntry[j].value[i];
				mdi2[i] += djj2i;
			}
		}
		for (int i = 0; i < n; i++) 
		{
			mdj2[i] = mdj2[i]/n;
			mdi2[i] = mdi2[i]/n;
		}
		ddij2 = ddij2/(n*n);

		//calculate the entry values, the diagonal included

		for (int i = 0; i < n; i++) 
		{
			// Only the upper triangle is computed and then mirrored. This is exact only when
			// preEntry is symmetric, as make() builds it.
			for (int j = i; j < n; j++) 
			{
				double dij2 = preEntry[i].value[j] * preEntry[i].value[j]; 
				//entry elements are set to 1/2(b_i.+b._j-b_..-d_ij^2)
				entry[i].value[j] = 0.5*(mdj2[i] + mdi2[j] - ddij2 - dij2);
				entry[j].value[i] = entry[i].value[j];
			}		
		}
	}

	//-----------------------------------------
	/** 
	 * Fills the entry matrix with the dot products of the pre-entries.
	 */

	public void make2old() 
	{
		for (int i = 0; i < n; i++)
		{
			entry[i] = new  Ntuple(n);
		}

		for (int i = 0; i < n; i++) 
		{
			entry[i].value[i] = 0.;
			for (int j = i + 1; j < n; j++) 
			{
				entry[i].value[j] =   Ntuple.dot(preEntry[i], preEntry[j]);
				entry[j].value[i] = entry[i].value[j];
			}	

		}
	}

	//---------------------------------------------------
	/**
	 * Build the 2D map from the inner product matrix. 
	 */
	public void makeMap()
	{
		Ntuple datamax;
		Ntuple datamin;
		Ntuple datamed;
		Ntuple[] newEntry;
		Ntuple vect;

		datamax = Ntuple.max(entry);
		datamin = Ntuple.min(entry);
		// Entries are centered on datamed, which is built from the max and min tuples. vect runs
		// from datamed to datamax.
		datamed = Ntuple.median(datamax, datamin);		
		
		newEntry = Ntuple.centered(entry, datamed);		
		vect = Ntuple.difference(datamax, datamed);

		Ntuple.init(map2D, 2);  //make 2-directional

		//project the centered entries onto two dimensions
		Ntuple.bestOrthoprojection(newEntry, vect, 0, map2D);
		
	}



	/**
	 * Write the distance matrix data to a file.
	 * @param nf the file data gets written to.
	 */
	public void writeToFile(File nf)
	{
		// Opening FileWriter without append truncates both the target file and error.log on every
		// call.
		try (PrintWriter fn = new PrintWriter( new BufferedWriter(new FileWriter(nf)));
			PrintWriter pw = new PrintWriter( new BufferedWriter(new FileWriter(new File("error.log")))))
		{

			for (int i = 0; i<n; i++)
				fn.println(" ... ");

			// PrintWriter does not throw on write failures, so checkError is the only way to see
			// them here.
			if (fn.checkError())
				pw.println( "Error writing to: " + nf);
			fn.close();
		//END try with source file
		}
		//catch any file exceptions
		catch (IOException e) {System.err.println("\n Error " + e + " writing to: " + nf);}

	}
	
	/**
	 * Fill an array with random values {0, range}.
	 * @param nested the size of the array
	 */
	public static int[] fillRandom(int nested)
	{
		// Values fall in 0..999, since Math.random() is below 1. The array always has at least one
		// element.
		int size = (nested < 1? 1: nested);
		int[] returnVal = new int[size];
		double range = 1000.;
		
		for (int i = 0; i<size; i++)
			returnVal[i] = (int) (range * Math.random());
		
		return returnVal;
	}


	/**
	 * Fill an array with successive multiples of range.
	 * @param nested the size of the array.
	 */
	public static int[] fillSpecial(int nested)
	{
		int size = (nested < 1? 1: nested);
		int[] returnVal = new int[size];
		double range = 1000.;
		
		// The values are multiples of 1000, so size 3 gives {0, 1000, 2000}.
		for (int i = 0; i<size; i++)
			returnVal[i] = (int) (range * i);
		
		return returnVal;
	}

	
}
