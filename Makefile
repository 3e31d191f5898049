export CRF_PORT ?= 7373
I := -I$(dir $(realpath $(shell which javac)))../include
T := -cp build oracle.evc.io.lreadTest

test:
	javac -d build src/*/java/oracle/evc/io/*.java
	gcc -shared -fPIC $(I) $(I)/linux -o build/libcrf18.so stubs/crf18.c
	! java $(T) >build/load.txt 2>&1 && grep '?E:.*no crf18 in java.library.path' build/load.txt
	socat tcp-l:$(CRF_PORT),reuseaddr,fork exec:cat & sleep 1; timeout 30 java -Djava.library.path=build $(T); r=$$?; kill $$!; exit $$r
